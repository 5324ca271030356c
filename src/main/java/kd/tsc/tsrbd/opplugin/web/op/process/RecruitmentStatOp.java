/*
 * Before the save transaction, finds the recruitment stats whose stored copy has rsnselrecru
 * entries but whose incoming copy has none. It then passes their ids in one batch to
 * ProcessServiceHelper.setStateReason. Empty entities are skipped. A stat with no stored copy is
 * never added, since there is nothing to compare against.
 */
package kd.tsc.tsrbd.opplugin.web.op.process;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.common.service.RecruitmentStatBusiness;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessServiceHelper;

import org.apache.commons.collections4.CollectionUtils;

public class RecruitmentStatOp extends HRDataBaseOp {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        RecruitmentStatBusiness statBusiness = new RecruitmentStatBusiness();
        // Collects ids across all entities so the helper is called once for the whole batch rather
        // than once per record.
        List<Long> stateReasonList = Lists.newArrayListWithCapacity(10);

        Arrays.stream(dataEntities)
                .filter(dataEntity -> !HRObjectUtils.isEmpty(dataEntity))
                .forEach(
                        dataEntity -> {
                            long id = dataEntity.getLong("id");
                            // Reads the stored version by id so it can be compared with the
                            // incoming one.
                            DynamicObject statDynamicObject = statBusiness.queryOne(id);

                            DynamicObjectCollection newDyObjCol = dataEntity.getDynamicObjectCollection("rsnselrecru");
                            if (!HRObjectUtils.isEmpty(statDynamicObject)) {
                                DynamicObjectCollection oldDyObjCol = statDynamicObject.getDynamicObjectCollection("rsnselrecru");
                                // 旧数据有原因而新数据已清空的
                                if (CollectionUtils.isEmpty(newDyObjCol) && !CollectionUtils.isEmpty(oldDyObjCol)) {
                                    stateReasonList.add(id);
                                }
                            }
                        });
        if (CollectionUtils.isNotEmpty(stateReasonList)) {
            ProcessServiceHelper.setStateReason(stateReasonList);
        }


    }

}
