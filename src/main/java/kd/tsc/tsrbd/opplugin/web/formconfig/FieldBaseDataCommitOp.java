/*
 * Before the commit transaction runs, sets the status field to "C" on every entity that passed
 * validation; entities that failed validation keep their status.
 */
package kd.tsc.tsrbd.opplugin.web.formconfig;

import java.util.List;

import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * 字段基础数据提交操作插件
 */
public class FieldBaseDataCommitOp extends HRDataBaseOp{

	public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
		List<ExtendedDataEntity> extendedDataEntityList = args.getValidExtDataEntities();
		for (ExtendedDataEntity extendedDataEntity : extendedDataEntityList) {
			extendedDataEntity.setValue("status", "C");
		}
	}

}
