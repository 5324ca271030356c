/*
 * Runs the qualification-extension and extension-request plug-ins on rows whose expiry lies a
 * chosen number of days from today. Each test then checks the stored fields, the sent messages and
 * the errors, which are read as "dataIndex:message".
 */
package host;

import static host.Runs.column;
import static host.Runs.errors;
import static host.Runs.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Jobs 16 and 17: extending interviewer qualifications and asking for an extension.
 */
class InterviewQualifyJobsTest {

    /**
     * Read once so that the dates written into the input and the dates in the expected strings
     * agree.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * The interviewer is always id 7, so any notification is expected to go to receiver 7.
     */
    private static String qualify(long id, String enable, int days, String applyextstatus) {
        return "{id:" + id + ",enable:'" + enable + "',expiretime:'" + TODAY.plusDays(days) + "',applyextstatus:'" + applyextstatus + "',interviewer:{id:7}}";
    }

    @Test
    void dueQualificationMovesOnOneYearAndIsNotified() {
        Map<String, Object> out = run("{entity:'tsrbd_interviewqualify',operation:'delay',plugins:['~.interview.InterviewDelayOp'],"
                + "store:{tsrbd_interviewqualify:[" + qualify(1, "1", 10, "A") + "," + qualify(2, "0", 10, "") + "," + qualify(3, "1", 90, "") + "]},"
                + "data:[{id:1},{id:2},{id:3}]}");
        // Only row 1, which is enabled with 10 days left, moves on a year. Dates print with "
        // 00:00:00" because input dates are parsed at midnight and written back with a time.
        assertEquals("[" + TODAY.plusDays(10).plusYears(1) + " 00:00:00, " + TODAY.plusDays(10) + " 00:00:00, " + TODAY.plusDays(90) + " 00:00:00]",
                column(out, "tsrbd_interviewqualify", "expiretime"));
        // Row 1's A becomes a single space, and the failed rows keep "".
        assertEquals("[ , , ]", column(out, "tsrbd_interviewqualify", "applyextstatus"));
        assertEquals("[7]", column(out, "sentmessage", "receiver"));
        assertEquals("[您的面试官资格已延期至" + TODAY.plusDays(10).plusYears(1) + "。]", column(out, "sentmessage", "content"));
        assertEquals(Arrays.asList("1:数据已经禁用，请先启用后再延期。", "2:请距离到期日30天内再操作"), errors(out));
    }

    @Test
    void extensionRequestMarksAAndRefusesEachFault() {
        Map<String, Object> out = run("{entity:'tsrbd_interviewqualify',operation:'applydelay',"
                + "plugins:['~.interview.InterviewQualifyDelayApplyOp'],store:{tsrbd_interviewqualify:["
                + qualify(1, "1", 10, " ") + "," + qualify(2, "0", 10, "") + "," + qualify(3, "1", -1, "") + ","
                + qualify(4, "1", 90, "") + "," + qualify(5, "1", 10, "A") + "]},data:[{id:1},{id:2},{id:3},{id:4},{id:5}]}");
        // Row 1's single-space status counts as not yet requested, so it becomes A. Row 5 fails
        // and stays A.
        assertEquals("[A, , , , A]", column(out, "tsrbd_interviewqualify", "applyextstatus"));
        // Index 2 expired a day ago, and index 4 already holds A.
        assertEquals(Arrays.asList("1:数据已经禁用，请先启用后再延期。", "2:数据已过期，延期失败", "3:请距离到期日30天内再操作",
                "4:您已操作过申请延期"), errors(out));
    }
}
