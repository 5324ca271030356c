/*
 * Tries to log in to a mail server over IMAP or POP3 with the address and password of a mail info
 * record, logs any failure and turns it into false. Each getInstance call gives a new object, and
 * its store field is set by authEmailInfo and closed by close, so close relies on authEmailInfo
 * having run first on the same object.
 */
package kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email;

import java.util.Locale;
import java.util.Properties;

import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 企业邮箱信息：登录邮件服务器认证
 */
public class MailInfoService {

    private static final Log LOG = LogFactory.getLog(MailInfoService.class);

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final String TIMEOUT = "10000";

    private Store store;

    public static MailInfoService getInstance() {
        return new MailInfoService();
    }

    /**
     * 用邮箱信息中的服务器地址、端口、协议（IMAP/POP3）和SSL登录邮件服务器
     *
     * @return 登录成功返回true，任何失败返回false
     */
    public boolean authEmailInfo(DynamicObject mailInfo) {
        // An "s" is added when SSL is on, so IMAP with ssl gives "imaps", and the property keys
        // below use that same name, e.g. "mail.imaps.timeout".
        String protocol = mailInfo.getString("protocoltype").toLowerCase(Locale.ROOT) + (mailInfo.getBoolean("ssl") ? "s" : "");
        Properties properties = new Properties();
        properties.setProperty("mail." + protocol + ".connectiontimeout", TIMEOUT);
        properties.setProperty("mail." + protocol + ".timeout", TIMEOUT);
        try {
            store = Session.getInstance(properties).getStore(protocol);
            store.connect(mailInfo.getString("host"), mailInfo.getInt("port"), mailInfo.getString("emailaddr"), mailInfo.getString("password"));
            return true;
        } catch (MessagingException | RuntimeException e) {
            LOG.error("MailInfoService authEmailInfo error ", e);
            return false;
        }
    }

    public void close() {
        try {
            store.close();
        } catch (MessagingException e) {
            LOG.error("MailInfoService close error ", e);
        }
    }
}
