/*
 * Resends stored messages from their message logs, then marks as sent both the logs and every
 * message track that points at them, using the track helper and status constant shared by
 * MsgTrackHelper.
 */
package kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.message.MessageServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbd.business.domain.msgtrack.service.MsgTrackHelper;

/**
 * 消息发送服务
 */
public class CfgMessageService {

    private static final HRBaseServiceHelper MSG_LOG_HELPER = new HRBaseServiceHelper("tsrbd_msglog");

    /**
     * 按消息日志重新发送消息，并在日志及其消息跟踪上记录已发送
     */
    public static void resendMsgByMsgLogId(List<Long> msgLogIds) {
        DynamicObject[] msgLogs = MSG_LOG_HELPER.loadDynamicObjectArray(new QFilter("id", "in", msgLogIds).toArray());
        // Every message is sent before any status is saved, so an exception from sendMessage
        // leaves all statuses unsaved, even for messages already sent.
        for (DynamicObject msgLog : msgLogs) {
            MessageServiceHelper.sendMessage(msgLog.get("receiver.id"), msgLog.getString("title"), msgLog.getString("content"));
            msgLog.set("sendstatus", MsgTrackHelper.SEND_STATUS_SENT);
        }
        MSG_LOG_HELPER.update(msgLogs);
        // Tracks are found through their msglog reference, so each track of a resent log is
        // marked, whatever its earlier status.
        DynamicObject[] msgTracks = MsgTrackHelper.TRACK_HELPER.loadDynamicObjectArray(new QFilter("msglog", "in", msgLogIds).toArray());
        for (DynamicObject msgTrack : msgTracks) {
            msgTrack.set("sendstatus", MsgTrackHelper.SEND_STATUS_SENT);
        }
        MsgTrackHelper.TRACK_HELPER.update(msgTracks);
    }
}
