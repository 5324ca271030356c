/*
 * Saves two mail info rows against a GreenMail IMAP server, then checks that correct credentials
 * store both rows and a single suffix config, while a wrong password refuses both rows.
 */
package host;

import static host.Runs.column;
import static host.Runs.errors;
import static host.Runs.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Job 23: saving company mail info, logged in to a GreenMail server on a loopback port.
 */
class EmailInfoSaveJobTest {

    /**
     * dynamicPort picks a free port, which is why save reads the port back through getImap.
     */
    private static final GreenMail GREEN_MAIL = new GreenMail(ServerSetupTest.IMAP.dynamicPort());

    @BeforeAll
    static void start() {
        GREEN_MAIL.start();
        // Each login name equals its address, because MailInfoService.authEmailInfo uses emailaddr
        // as the user name.
        GREEN_MAIL.setUser("hr@example.com", "hr@example.com", "secret");
        GREEN_MAIL.setUser("hr2@example.com", "hr2@example.com", "secret");
    }

    @AfterAll
    static void stop() {
        GREEN_MAIL.stop();
    }

    private static Map<String, Object> save(String password) {
        String server = "protocoltype:'IMAP',host:'127.0.0.1',port:" + GREEN_MAIL.getImap().getPort() + ",password:'" + password + "'";
        return run("{entity:'tsrbd_mailinfo',operation:'save',plugins:['~.recyleresume.EmailInfoSaveOp'],"
                + "data:[{emailaddr:'hr@example.com'," + server + "},{emailaddr:'hr2@example.com'," + server + "}]}");
    }

    @Test
    void mailInfoIsSavedWhenTheServerAcceptsTheLogin() {
        Map<String, Object> out = save("secret");
        assertEquals("[1, 1]", column(out, "tsrbd_mailinfo", "mailstatus"));
        assertEquals("[C, C]", column(out, "tsrbd_mailinfo", "status"));
        // Both addresses share one suffix, and a single config row is expected for it.
        assertEquals("[@example.com]", column(out, "tsrbd_emailconfig", "suffix"));
    }

    @Test
    void wrongPasswordIsRefused() {
        Map<String, Object> out = save("wrong");
        // Each error starts with the index of its row, and the empty store shows that neither row
        // was saved.
        assertEquals(Arrays.asList("0:账号或密码错误，或配置信息有误，请联系贵公司IT部门", "1:账号或密码错误，或配置信息有误，请联系贵公司IT部门"), errors(out));
        assertEquals("{}", out.get("store").toString());
    }
}
