/*
 * Supports work on interview questionnaires: deleting the inspection dimensions that belong to
 * one, and telling whether any default evaluation setting refers to it.
 */
package kd.tsc.tsrbd.business.domain.intv.service.questionnaire;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 面试评估问卷
 */
public class QuestionnaireHelper {

    private static final HRBaseServiceHelper DIMENSION_HELPER = new HRBaseServiceHelper("tsrbd_inspectdimension");
    private static final HRBaseServiceHelper DEFAULT_SETTING_HELPER = new HRBaseServiceHelper("tsrbd_defaultevalsetting");

    /**
     * 删除问卷的考察维度
     */
    public static void destroyInspectDimensionByQuestionnaireId(long questionnaireId) {
        DIMENSION_HELPER.deleteByFilter(new QFilter("questionnaire", "=", questionnaireId).toArray());
    }

    /**
     * @return 问卷已被设置为默认面试评价表时返回true
     */
    public static boolean isExistsDefaultQuestionnaireByQuestionnaire(Object questionnaireId) {
        // Loads every matching setting only to count them; a single match gives true.
        return DEFAULT_SETTING_HELPER.loadDynamicObjectArray(new QFilter("questionnaire", "=", questionnaireId).toArray()).length > 0;
    }
}
