/*
 * Rejects label type records for the show/hide operation in two cases. The first is when the
 * record's org id differs from the createOrg option variable. The second is when display already
 * equals the target flag. Both checks run for every record and each can add an error, so one
 * record may carry two messages.
 */
package kd.tsc.tsrbd.opplugin.web.label;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * @Description: 标签设置显示隐藏前校验<br>
 */
public class AILabelValidator extends HRDataBaseValidator {

    private static final String TSC_TSRBS_FORMPLUGIN = "tsc-tsrbs-formplugin";

    public AILabelValidator() {}

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = getDataEntities();
        // 使用人（登录人）创建组织id
        String userOrgId = getOption().getVariableValue("createOrg");
        // 单据详细数据进行遍历
        for (final ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject entity = dataEntity.getDataEntity();
            // 获取操作
            String opKey = getOperateKey();
            // 根据操作，获取状态T，F
            String fDisplay = "setdisplay".equals(opKey) ? "T" : "F";
            // sDisplay only fills the %s placeholder in the already-in-state message.
            String sDisplay = "setdisplay".equals(opKey) ? "显示" : "隐藏";
            //获取对应数据的显示状态
            String display = entity.getString("display");
            //创建组织
            String orgId = entity.getDynamicObject("org").getString("id");
            // 1、标签的创建组织要和当前使用人的创建组织相同
            if (!userOrgId.equals(orgId)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("使用组织与创建业务单元相同时才能设置",
                        "AILabelValidator_0", TSC_TSRBS_FORMPLUGIN));
            }
            // 2、数据已处于目标显示状态时进行拦截
            if (HRObjectUtils.equals(fDisplay,display)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("标签已为%s状态",
                        "AILabelValidator_1", TSC_TSRBS_FORMPLUGIN, sDisplay));
            }
        }
    }
}
