/*
 * Save check for company mailbox settings used in resume collection. Each record's data is passed
 * to MailInfoService.authEmailInfo. When authentication fails, the record gets a fatal error
 * saying the account, password or configuration is wrong.
 */
package kd.tsc.tsrbd.opplugin.web.validator.recyleresume;

import java.util.Arrays;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tsrbd.business.domain.basedata.service.recycleresume.email.MailInfoService;

/*
简历采集，企业邮箱信息保存时校验
  */
public class EmailInfoSaveValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(dataEntity -> {
            // The service is obtained inside the loop for each record, and close is called on it
            // only in the success branch.
            MailInfoService emailService = MailInfoService.getInstance();
            boolean result = emailService.authEmailInfo(dataEntity.getDataEntity());
            // 设置操作结果和错误信息
            if (result) {
                emailService.close();
            } else {
                // A fatal error is added rather than a plain one, with its text loaded from the
                // tsc-tsrbs-opplugin bundle.
                this.addFatalErrorMessage(dataEntity,
                        ResManager.loadKDString("账号或密码错误，或配置信息有误，请联系贵公司IT部门", "EmailInfoSaveValidator_0", "tsc-tsrbs-opplugin", new Object[0]));
            }
        });
    }
}
