/*
 * Saves mailbox settings. EmailInfoSaveValidator runs first. Then each record's mailstatus is set
 * to "1" and its status to "C". After the transaction, a mail configuration is stored from the
 * record when none yet exists for its address domain and protocol type.
 */
package kd.tsc.tsrbd.opplugin.web.recyleresume;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.EmailConfigService;
import kd.tsc.tsrbd.opplugin.web.validator.recyleresume.EmailInfoSaveValidator;

public class EmailInfoSaveOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new EmailInfoSaveValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        DynamicObject[] dys = e.getDataEntities();
        for (DynamicObject dyn : dys) {
            // 校验通过,设置邮件认证状态,状态改为可用
            dyn.set("mailstatus", "1");
            dyn.set("status", "C");
        }
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        DynamicObject[] dys = e.getDataEntities();
        Arrays.stream(dys).forEach(dyn -> {
            String emailAddress = dyn.getString("emailaddr");
            String protocolType = dyn.getString("protocoltype");
            // Takes the text after the first "@", so an address ending in "@host" gives the suffix
            // "@host".
            String suffix = "@" + emailAddress.split("@")[1];
            DynamicObject emailConfig = EmailConfigService.getInstance().getMailConfigBySuffixAndProtocoltype(suffix, protocolType);
            // Saving only when the lookup finds nothing keeps one configuration per suffix and
            // protocol pair. A second mailbox on the same domain reuses the first one's
            // configuration.
            if (emailConfig == null) {
                EmailConfigService.getInstance().saveEmailConfig(dyn);
            }
        });
    }
}
