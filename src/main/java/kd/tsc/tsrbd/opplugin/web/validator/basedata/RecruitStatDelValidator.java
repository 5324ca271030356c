/*
 * Blocks deletion of a recruitment-status record while another entity still refers to it. For each
 * record it runs a reference check by id and adds the fixed error message when a reference is
 * found.
 */
package kd.tsc.tsrbd.opplugin.web.validator.basedata;

import kd.bos.basedataref.BaseDataCheckRefrence;
import kd.bos.basedataref.BaseDataCheckRefrenceResult;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 *@Description: 招聘状态删除校验器
 */
public class RecruitStatDelValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            if (isRefence(dataEntity.getDataEntity())) {
                this.addErrorMessage(dataEntity, ResManager.LoadKDString("存在引用不能被删除，“招聘环节”的字段“招聘状态编码”引用了此资料数据。","RecruitStatDelValidator_0"));
            }
        }
    }

    /**
     * Only references from the tsrbd_recrustatnew entity are searched. The record's entity type
     * must be a basedata type, otherwise the cast fails with a ClassCastException.
     */
    private boolean isRefence(DynamicObject dataEntity) {
        BaseDataCheckRefrence checker = new BaseDataCheckRefrence();
        checker.getCheckRefEntityIds().add("tsrbd_recrustatnew");
        // 配置成true会把草稿单据也当成真正的引用
        checker.setDraftValidReference(true);
        BaseDataCheckRefrenceResult baseDataCheckRefrenceResult = checker.checkRef((BasedataEntityType) dataEntity.getDataEntityType(), dataEntity.getLong("id"));
        return baseDataCheckRefrenceResult.isRefence();
    }
}
