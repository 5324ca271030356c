/*
 * Reads and writes the mail server settings kept per address suffix in tsrbd_emailconfig, through
 * one helper held by a single shared instance. Lookups match both suffix and protocol, while
 * saving derives the suffix from a mail info record and copies its server fields onto a new row.
 */
package kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 邮箱后缀的邮件服务器配置
 */
public class EmailConfigService {

    private static final EmailConfigService INSTANCE = new EmailConfigService();

    private final HRBaseServiceHelper configHelper = new HRBaseServiceHelper("tsrbd_emailconfig");

    public static EmailConfigService getInstance() {
        return INSTANCE;
    }

    /**
     * @param suffix 邮箱后缀，如"@example.com"
     * @return 该后缀和协议的服务器配置，没有时返回null
     */
    public DynamicObject getMailConfigBySuffixAndProtocoltype(String suffix, String protocoltype) {
        QFilter filter = new QFilter("suffix", "=", suffix).and(new QFilter("protocoltype", "=", protocoltype));
        // Only one row is fetched, so when several rows match, just the first one returned is
        // used.
        DynamicObject[] configs = configHelper.query("id,suffix,protocoltype", filter.toArray(), "", 1);
        return configs.length == 0 ? null : configs[0];
    }

    /**
     * 按邮箱信息的后缀和服务器设置保存配置
     */
    public void saveEmailConfig(DynamicObject mailInfo) {
        DynamicObject config = configHelper.generateEmptyDynamicObject();
        // Keeps the text after the '@' and puts the '@' back, so an address "x@y" is stored as the
        // suffix "@y".
        config.set("suffix", "@" + mailInfo.getString("emailaddr").split("@")[1]);
        for (String field : new String[]{"protocoltype", "host", "port", "ssl"}) {
            config.set(field, mailInfo.get(field));
        }
        configHelper.update(new DynamicObject[]{config});
    }
}
