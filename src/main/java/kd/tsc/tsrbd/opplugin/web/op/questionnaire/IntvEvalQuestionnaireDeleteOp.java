/*
 * Before the delete transaction, removes the inspect-dimension data tied to each questionnaire
 * being deleted, one helper call per questionnaire id.
 */
package kd.tsc.tsrbd.opplugin.web.op.questionnaire;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.intv.service.questionnaire.QuestionnaireHelper;

/**
 * @Description: 面试评估问卷删除操作,删除考察维度信息
 */
public class IntvEvalQuestionnaireDeleteOp extends HRDataBaseOp {
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs event) {
        DynamicObject[] dataEntities = event.getDataEntities();
        // A null or empty batch returns without calling the helper.
        if (dataEntities == null || dataEntities.length < 1)
            return;
        for (DynamicObject dy : dataEntities) {
            QuestionnaireHelper.destroyInspectDimensionByQuestionnaireId(dy.getLong("id"));
        }
    }

}
