/*
 * Sets the operation option ignorerefentityids to tsrbd_recycletask while validators are being
 * registered.
 */
package kd.tsc.tsrbd.opplugin.web.recyleresume;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

public class MailInfoDeleteOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs event) {
        getOption().setVariableValue("ignorerefentityids", "tsrbd_recycletask");
    }
}
