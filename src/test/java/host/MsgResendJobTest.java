/*
 * Runs the resend plug-in over message tracks. Failed tracks (status 2) whose notification method
 * is enabled are resent, which updates the track, the log and the interviewee status. Other tracks
 * are refused with one message per fault.
 */
package host;

import static host.Runs.column;
import static host.Runs.errors;
import static host.Runs.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Job 22: resending failed messages.
 */
class MsgResendJobTest {

    /**
     * Each track links log id+10 and interviewee id+20, matching the store rows of the first test.
     */
    private static String track(long id, String sendstatus, String enable) {
        return "{id:" + id + ",number:'M" + id + "',name:'面试通知',sendstatus:'" + sendstatus + "',msglog:{id:" + (id + 10) + "},"
                + "interviewee:{id:" + (id + 20) + "},notmethod:{id:1,enable:'" + enable + "',name:{zh_CN:'短信'}}}";
    }

    @Test
    void failedMessagesAreSentAgain() {
        String tracks = track(1, "2", "1") + "," + track(2, "2", "1");
        Map<String, Object> out = run("{entity:'tsrbd_msgtrack',operation:'resend',plugins:['~.msgtrack.MsgResendOp'],"
                + "store:{tsrbd_msgtrack:[" + tracks + "],tsrbd_msglog:[{id:11,receiver:{id:7},title:'t',content:'c1',sendstatus:'2'},"
                + "{id:12,receiver:{id:8},title:'t',content:'c2',sendstatus:'2'}],tsrbd_stdinterviewee:[{id:21,msgstatus:'2'}]},"
                + "data:[" + tracks + "]}");
        assertEquals("[1, 1]", column(out, "tsrbd_msgtrack", "sendstatus"));
        assertEquals("[1, 1]", column(out, "tsrbd_msglog", "sendstatus"));
        assertEquals("[c1, c2]", column(out, "sentmessage", "content"));
        // Only interviewee 21 is in the store, so one status is expected to change from 2 to 1.
        assertEquals("[1]", column(out, "tsrbd_stdinterviewee", "msgstatus"));
        assertEquals("2", ((Map<?, ?>) out.get("variables")).get("resend"));
    }

    @Test
    void onlyFailedMessagesWithAnEnabledMethodAreResent() {
        String tracks = track(1, "1", "1") + "," + track(2, "2", "0") + "," + track(3, "1", "0");
        Map<String, Object> out = run("{entity:'tsrbd_msgtrack',operation:'resend',plugins:['~.msgtrack.MsgResendOp'],"
                + "store:{tsrbd_msgtrack:[" + tracks + "]},data:[" + tracks + "]}");
        // Index 2 breaks both rules and is expected to get both messages.
        assertEquals(Arrays.asList("0:M1【面试通知】只允许对发送失败的消息操作重新发送。", "1:M2【面试通知】短信的通知方式已禁用，无法重新发送。",
                "2:M3【面试通知】只允许对发送失败的消息操作重新发送。", "2:M3【面试通知】短信的通知方式已禁用，无法重新发送。"), errors(out));
        // With nothing resent, the resend variable is expected to be empty, against "2" after two
        // resends.
        assertEquals("", ((Map<?, ?>) out.get("variables")).get("resend"));
        assertEquals("[1, 2, 1]", column(out, "tsrbd_msgtrack", "sendstatus"));
    }
}
