/*
 * Save check for process records. After the base validation, each record in the batch gets a
 * localized error asking the user to choose a recruitment step first when its "entryentity"
 * collection is empty. The message is loaded by key from the tsc-tsrbd-opplugin resource bundle.
 */
package kd.tsc.tsrbd.opplugin.web.validator.process;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * @Description 甄选连接点基础资料-保存校验
 */
public class ProcessSaveValidator extends HRDataBaseValidator {

	@Override
    public void validate() {
        super.validate();

        // 获取单据数据包
        ExtendedDataEntity[] dataEntities = this.getDataEntities();

        // Errors attach to the single entity, so one record without steps fails while the loop
        // still checks the rest of the batch.
        for(ExtendedDataEntity entity: dataEntities){
            DynamicObject process = entity.getDataEntity();
            DynamicObjectCollection entryentity = process.getDynamicObjectCollection("entryentity");
            if (CollectionUtils.isEmpty(entryentity)) {
                this.addErrorMessage(entity, ResManager.loadKDString("请先选择“招聘环节”。", "ProcessSaveValidator_0", "tsc-tsrbd-opplugin", new Object[0]));
            }
        }
    }
}
