/*
 * Registers IntvEvalQuestionnaireDisableValidator for the disable operation, after the base
 * class's validators, and gives it the name of the entity the operation runs on.
 */
package kd.tsc.tsrbd.opplugin.web.op.questionnaire;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.opplugin.web.validator.intv.questionnaire.IntvEvalQuestionnaireDisableValidator;

/**
 * @Description: 禁用操作,添加禁用校验
 */
public class IntvEvalQuestionnaireDisableOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        IntvEvalQuestionnaireDisableValidator validator = new IntvEvalQuestionnaireDisableValidator();
        // The key comes from the running operation's entity type, so the validator gets whichever
        // entity this plugin is bound to.
        String entityKey = this.billEntityType.getName();
        validator.setEntityKey(entityKey);
        e.addValidator(validator);
    }
}
