/*
 * Sets each saved record's status before the save transaction, based on where the current moment
 * falls between its effective and expiration dates. The current time and both dates go through the
 * same formatter and are compared as text, so the result follows the string order of that format.
 */
package kd.tsc.tsrbd.opplugin.web.seclevel;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

public class SecuserLevelSaveOp extends HRDataBaseOp {

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        // Both bounds are inclusive: if now formats equal to the effective or the expiration
        // string, the status is 1.
        for (DynamicObject dataEntity : dataEntities) {
            Date date = new Date();
            String now = HRDateTimeUtils.format(date);
            Date effectivedate = dataEntity.getDate("effectivedate");
            String efd = HRDateTimeUtils.format(effectivedate);
            Date expirationdate = dataEntity.getDate("expirationdate");
            String exd = HRDateTimeUtils.format(expirationdate);
            // 2: 未生效, 1: 生效中, 3: 已失效
            if (now.compareTo(efd) < 0)
                dataEntity.set("status", 2);
            else if (now.compareTo(efd) >= 0 && now.compareTo(exd) <= 0)
                dataEntity.set("status", 1);
            else
                dataEntity.set("status", 3);
        }
    }

}
