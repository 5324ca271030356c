/*
 * Sets the operation option ignorerefentityids to tsrbd_apply_progress while validators are being
 * registered, before any validation runs.
 */
package kd.tsc.tsrbd.opplugin.web.op.common;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * description: 删除时忽略应聘进度的引用校验
 */
public class DelIgnoreAppPrgsOp extends HRDataBaseOp {


    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        getOption().setVariableValue("ignorerefentityids", "tsrbd_apply_progress");
    }
}
