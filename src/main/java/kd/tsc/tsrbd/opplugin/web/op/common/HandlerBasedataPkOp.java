/*
 * Before the save transaction, rewrites each record whose number ends in the _S suffix: the number
 * minus the suffix becomes the primary key, and the status becomes "C".
 */
package kd.tsc.tsrbd.opplugin.web.op.common;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

import org.apache.commons.lang3.StringUtils;

/**
 * description: 处理基础资料主键操作
 *
 **/
public class HandlerBasedataPkOp extends HRDataBaseOp {

    private static final String NUMBER_SUFFIX = "_S";

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        for (DynamicObject dataEntity : dataEntities) {
            String number = dataEntity.getString("number");
            // 编码以特征后缀结尾时,以去掉后缀的编码作为主键Id,并设置为可用状态
            if (number.endsWith(NUMBER_SUFFIX)) {
                // For a number "A01_S", removeEnd yields the id "A01". Only one trailing suffix is
                // stripped, so "A01_S_S" yields "A01_S".
                dataEntity.set("id", StringUtils.removeEnd(number, NUMBER_SUFFIX));
                dataEntity.set("status", "C");
            }
        }
    }
}
