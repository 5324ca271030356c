/*
 * Copies the send status of message tracks onto the message status of the standard-activity
 * interviewees they refer to, using the track helper from MsgTrackHelper and an interviewee helper
 * held by one shared instance.
 */
package kd.tsc.tsrbd.business.domain.msgtrack.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 消息跟踪服务
 */
public class MessageTrackService {

    private static final MessageTrackService INSTANCE = new MessageTrackService();

    private final HRBaseServiceHelper intervieweeHelper = new HRBaseServiceHelper("tsrbd_stdinterviewee");

    public static MessageTrackService getInstance() {
        return INSTANCE;
    }

    /**
     * 标准招聘活动面试者的消息状态随消息的发送状态更新
     */
    public void updateStdRsmActInfo(List<Long> msgTrackIds) {
        DynamicObject[] msgTracks = MsgTrackHelper.TRACK_HELPER.loadDynamicObjectArray(new QFilter("id", "in", msgTrackIds).toArray());
        for (DynamicObject msgTrack : msgTracks) {
            // Each interviewee is loaded and saved on its own, so a track whose interviewee is not
            // found is skipped, and when two tracks share an interviewee, the later track's status
            // is what stays.
            DynamicObject interviewee = intervieweeHelper.loadSingle(msgTrack.get("interviewee.id"));
            if (interviewee != null) {
                interviewee.set("msgstatus", msgTrack.getString("sendstatus"));
                intervieweeHelper.update(new DynamicObject[]{interviewee});
            }
        }
    }
}
