/*
 * Before the delete transaction, has ProcessConfigModalHelper delete the operation and field
 * configuration rows mapped to each recruitment process being removed.
 */
package kd.tsc.tsrbd.opplugin.web.position.process;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessConfigModalHelper;

public class ProcessDeleteOp extends HRDataBaseOp {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        // Each process id gets its own helper call, so a batch of n processes makes n calls.
        for (DynamicObject dataEntity : dataEntities) {
            // 处理招聘流程与操作、字段配置的映射表
            ProcessConfigModalHelper.deleteProcessConfig(dataEntity.getLong("id"));
        }
    }
}
