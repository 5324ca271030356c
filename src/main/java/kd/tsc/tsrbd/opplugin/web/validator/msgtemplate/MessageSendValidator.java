/*
 * Message-send validator that leaves all checking to the base HR data validator.
 */
package kd.tsc.tsrbd.opplugin.web.validator.msgtemplate;

import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 *
 * 消息模板校验
 */
public class MessageSendValidator extends HRDataBaseValidator {
    /**
     * 对数据包进行校验
     */
    @Override
    public void validate() {
        super.validate();
        getDataEntities();
    }
}
