/*
 * Checks the advertisement-publishing configuration on save. It runs the base validator checks
 * first, then adds per-record messages for missing approval channels and for top or urgent advert
 * counts that are out of range. Each rule is tested on its own, so one record can receive up to
 * three messages.
 */
package kd.tsc.tsrbd.opplugin.web.validator.advert;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

import org.apache.commons.collections.CollectionUtils;

/**
 * @Description: 发布广告配置 保存校验
 */
public class AdvertConfigValidator extends HRDataBaseValidator {
    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        this.validateData(dataEntities);
    }
    private void validateData(ExtendedDataEntity[] dataEntities) {
        Arrays.stream(dataEntities).forEach(dataEntity -> {
            DynamicObject dy = dataEntity.getDataEntity();
            String audit = dy.getString("audit");
            // An audit value of "2" makes the approval-channel collection mandatory, so an empty
            // or null collection fails.
            if ("2".equals(audit)){
                if (CollectionUtils.isEmpty(dy.getDynamicObjectCollection("recruchnlnm"))){
                    this.addErrorMessage(dataEntity, ResManager.loadKDString("请按要求填写“需审批渠道”。", "AdvertConfigValidator_0", "tsc-tsrbd-opplugin", new Object[0]));
                }
            }
            // The count is checked only when the islimittop flag is false, and it must lie in
            // 1..100: 0 or 101 fails, while 1 and 100 pass.
            if(!dy.getBoolean("islimittop") && (dy.getInt("topnum")<=0 || dy.getInt("topnum")>100)){
                this.addErrorMessage(dataEntity, ResManager.loadKDString("请按要求填写“置顶广告数量”。", "AdvertConfigValidator_1", "tsc-tsrbd-opplugin", new Object[0]));
            }
            // The same 1..100 rule applies to the urgent count, checked only when islimiturgent is
            // false.
            if(!dy.getBoolean("islimiturgent") && (dy.getInt("urgentnum")<=0 || dy.getInt("urgentnum")>100)){
                this.addErrorMessage(dataEntity, ResManager.loadKDString("请按要求填写“急招广告数量”。", "AdvertConfigValidator_2", "tsc-tsrbd-opplugin", new Object[0]));
            }


        });
    }

}
