/*
 * Refuses to disable an interview evaluation questionnaire that is already set as a default
 * evaluation form, asking the questionnaire helper once per record.
 */
package kd.tsc.tsrbd.opplugin.web.validator.intv.questionnaire;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.QuestionnaireHelper;

/**
 * 面试评估问卷  停用  校验是否已设置为默认评价表
 */
public class IntvEvalQuestionnaireDisableValidator extends AbstractValidator {
    @Override
    public void validate() {
        // Reads the inherited dataEntities field directly rather than calling getDataEntities().
        for (int i = 0; i < dataEntities.length; i++) {
            ExtendedDataEntity dataEntity = dataEntities[i];
            boolean hasDefault = QuestionnaireHelper.isExistsDefaultQuestionnaireByQuestionnaire(dataEntity.getBillPkId());
            if (hasDefault) {
                addErrorMessage(dataEntity,ResManager.loadKDString("已设置为默认面试评价表，无法被禁用！",
                        "IntvEvalQuestionnaire_0", "tsc-tsrbd-opplugin"));
            }
        }
    }
}
