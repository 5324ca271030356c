/*
 * Saves recruitment processes together with their operation and field configuration. An inline
 * validator first rejects any process for which judgeProcessIsDefault returns a message. Inside
 * the transaction each process is saved through ProcessServiceHelper. Then the JSON held in the
 * option variables result_process_operate and result_process_field is parsed and stored against
 * that process's id.
 */
package kd.tsc.tsrbd.opplugin.web.position.process;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessConfigModalHelper;
import kd.tsc.tsrbd.business.domain.process.helper.ProcessServiceHelper;

public class ProcessSaveOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // The message returned by judgeProcessIsDefault is attached to the entity as its error
        // text. An empty or null message lets the entity pass.
        args.addValidator(new AbstractValidator() {
            @Override
            public void validate() {
                ExtendedDataEntity[] entities = this.dataEntities;
                for (ExtendedDataEntity entity : entities) {
                    DynamicObject process = entity.getDataEntity();
                    String message = ProcessServiceHelper.judgeProcessIsDefault(process);
                    if (HRStringUtils.isNotEmpty(message)) {
                        this.addErrorMessage(entity, message);
                    }
                }
            }
        });
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        // 保存招聘流程
        DynamicObject[] entities = args.getDataEntities();
        for (DynamicObject dynamicObject : entities) {
            ProcessServiceHelper.saveProcess(dynamicObject);
            // 处理招聘流程与操作、字段配置的映射表
            long processId = dynamicObject.getLong("id");
            // The option belongs to the whole operation, so every process in one batch receives
            // the same operation and field configuration.
            String processOperate = this.getOption().getVariableValue("result_process_operate");
            // When the variable is absent, saveOperateConfig is not called. The same applies to
            // the field variable below.
            Optional.ofNullable(processOperate).ifPresent(operateOption -> {
                // The JSON is parsed as a raw List whose elements are used as maps of name to
                // value.
                List<Map<String, Object>> list = SerializationUtils.fromJsonString(operateOption, List.class);
                ProcessConfigModalHelper.saveOperateConfig(list, processId);
            });

            String processField = this.getOption().getVariableValue("result_process_field");
            Optional.ofNullable(processField).ifPresent(fieldOption -> {
                List<Map<String, Object>> list = SerializationUtils.fromJsonString(fieldOption, List.class);
                ProcessConfigModalHelper.saveFieldConfig(list, processId);
            });
        }
    }
}
