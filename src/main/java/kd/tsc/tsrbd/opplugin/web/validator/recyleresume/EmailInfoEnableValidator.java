/*
 * Enable check for company mailbox settings that applies only the base HR data validation.
 */
package kd.tsc.tsrbd.opplugin.web.validator.recyleresume;

import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/*
简历采集，公司邮箱信息启用时校验
  */
public class EmailInfoEnableValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
    }

}
