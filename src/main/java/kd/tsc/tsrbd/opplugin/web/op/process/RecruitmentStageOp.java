/*
 * Keeps the process rows linked to a recruitment stage in line with the stats chosen in the
 * stage's statselnewentry entry. RecruitmentStagValidator is registered first. After the save
 * transaction, each saved stage's stored rows are loaded and their stat ids are compared with the
 * chosen ones. Newly chosen stat ids are passed to updateProcessStageStatus, and the row ids of
 * dropped stats are passed to delStat.
 */
package kd.tsc.tsrbd.opplugin.web.op.process;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessServiceHelper;
import kd.tsc.tsrbd.opplugin.web.validator.process.RecruitmentStagValidator;

public class RecruitmentStageOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs eventArgs) {
        super.onAddValidators(eventArgs);
        // Runs after the base class's validators, so those checks come first.
        eventArgs.addValidator(new RecruitmentStagValidator());
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        super.afterExecuteOperationTransaction(args);
        for (DynamicObject dataEntity : args.getDataEntities()) {
            long id = dataEntity.getLong("id");
            DynamicObject[] stages = ProcessServiceHelper.getProcessByStageId(id);
            List<Long> oldStatColl = Arrays.stream(stages)
                    .map(stage -> stage.getLong("stat.id"))
                    .collect(Collectors.toList());
            DynamicObjectCollection statselnewentry = dataEntity.getDynamicObjectCollection("statselnewentry");
            List<Long> newStatColl = statselnewentry.stream()
                    .map(stat -> stat.getLong("stat.id"))
                    .collect(Collectors.toList());
            // Holds the process row ids, not stat ids, because delStat is given the rows to
            // remove.
            List<Long> needDeleteList = Lists.newArrayListWithCapacity(10);
            Arrays.stream(stages).forEach(oldStat -> {
                long statId = oldStat.getLong("stat.id");
                if (!newStatColl.contains(statId)) {
                    needDeleteList.add(oldStat.getLong("id"));
                }
            });
            // With stored stats {1, 2} and chosen {2, 3}, this yields [3], and the row holding
            // stat 1 goes to needDeleteList. A stat id chosen twice appears twice here.
            List<Long> needAddStatList = newStatColl.stream()
                    .filter(newStat -> !oldStatColl.contains(newStat))
                    .collect(Collectors.toList());
            // Each helper is called only when its list is non-empty, so a stage with an unchanged
            // selection triggers no update.
            if (!needAddStatList.isEmpty()) {
                //新增
                ProcessServiceHelper.updateProcessStageStatus(id, needAddStatList);
            }
            if (!needDeleteList.isEmpty()) {
                //删除
                ProcessServiceHelper.delStat(needDeleteList);
            }
        }
    }
}
