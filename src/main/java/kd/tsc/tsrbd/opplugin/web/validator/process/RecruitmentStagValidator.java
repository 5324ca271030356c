/*
 * Blocks saving a recruitment stage when a status taken off its "statselnewentry" list is still
 * referenced elsewhere. For each record, the new status ids come from the in-memory entries. The
 * earlier ids are reloaded by primary key through RecruitmentStageBusiness. The ids that were
 * removed are then passed, with the stage id, to the queryAppfileRecrustst service in both the
 * tspr and tsirm apps. A true answer from either app adds an error to that record.
 */
package kd.tsc.tsrbd.opplugin.web.validator.process;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tsrbd.business.domain.common.service.RecruitmentStageBusiness;

public class RecruitmentStagValidator extends HRDataBaseValidator {


	@Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject entityObj = dataEntity.getDataEntity();
            DynamicObjectCollection statselnews = entityObj.getDynamicObjectCollection("statselnewentry");
            // Assumes every entry has its "stat" set, since getLong is called directly on the
            // referenced object.
            List<Long> newStatIds = statselnews.stream().map(it -> it.getDynamicObject("stat").getLong("id")).collect(Collectors.toList());
            Long pkId = (Long) dataEntity.getBillPkId();
            DynamicObject oldStage = RecruitmentStageBusiness.getInstance().queryOne("id,statselnewentry.stat", new QFilter("id", "=", pkId).toArray());
            // A record with no stored row, or whose stored row has no statuses, skips the
            // reference check entirely.
            if (!Objects.isNull(oldStage) && !oldStage.getDynamicObjectCollection("statselnewentry").isEmpty()) {
                DynamicObjectCollection statsels = oldStage.getDynamicObjectCollection("statselnewentry");
                List<Long> oldStatIds = statsels.stream().map(it -> it.getDynamicObject("stat").getLong("id")).collect(Collectors.toList());
                // Status ids present before the save but missing from the new entry list, e.g. old
                // [1,2,3] and new [1,3] give [2].
                List<Long> removedStatIds = oldStatIds.stream()
                        .filter(oldStatId -> !newStatIds.contains(oldStatId)).collect(Collectors.toList());
                // The list is sent even when it is empty, for example when no status was removed.
                Boolean tsprFlag = (Boolean) DispatchServiceHelper.invokeBizService("tsc", "tspr", "appFileService", "queryAppfileRecrustst", new Object[]{pkId, removedStatIds});
                Boolean tsirmFlag = (Boolean) DispatchServiceHelper.invokeBizService("tsc", "tsirm", "appFileService", "queryAppfileRecrustst", new Object[]{pkId, removedStatIds});
                // One app reporting a reference is enough to fail the save of this stage.
                if (tsprFlag || tsirmFlag) {
                    this.addErrorMessage(dataEntity, ResManager.loadKDString("已从界面移除的招聘状态存在引用关系，保存失败，请刷新数据后重试。", "RecruitmentStagValidator_0", "tsc-tsrbd-opplugin", new Object[0]));
                }
            }
        }
    }
}
