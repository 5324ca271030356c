/*
 * Holds the message track helper and the send status codes that CfgMessageService and
 * MessageTrackService also use, plus small operations on tracks: checking the notice method,
 * marking tracks for resend and finding their message logs.
 */
package kd.tsc.tsrbd.business.domain.msgtrack.service;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 消息跟踪
 */
public class MsgTrackHelper {

    /**
     * 发送状态：已发送（"2"为发送失败）
     */
    public static final String SEND_STATUS_SENT = "1";

    /**
     * 发送状态：待重新发送
     */
    public static final String SEND_STATUS_WAIT_RESEND = "3";

    public static final HRBaseServiceHelper TRACK_HELPER = new HRBaseServiceHelper("tsrbd_msgtrack");

    /**
     * @return 消息的通知方式已启用时返回true
     */
    public static boolean judgeNotmethod(DynamicObject msgTrack) {
        // Reads the enable flag through the track's notmethod reference.
        return msgTrack.getBoolean("notmethod.enable");
    }

    /**
     * 消息状态改为待重新发送
     */
    public static void updateMsgTrackByResend(List<Long> msgTrackIds) {
        DynamicObject[] msgTracks = TRACK_HELPER.loadDynamicObjectArray(new QFilter("id", "in", msgTrackIds).toArray());
        for (DynamicObject msgTrack : msgTracks) {
            msgTrack.set("sendstatus", SEND_STATUS_WAIT_RESEND);
        }
        TRACK_HELPER.update(msgTracks);
    }

    /**
     * @return 消息来源的消息日志id
     */
    public static List<Long> queryMsgLogIdById(List<Long> msgTrackIds) {
        return Arrays.stream(TRACK_HELPER.loadDynamicObjectArray(new QFilter("id", "in", msgTrackIds).toArray()))
                .map(msgTrack -> msgTrack.getLong("msglog.id")).distinct().collect(Collectors.toList());
    }
}
