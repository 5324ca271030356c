/*
 * Registers EmailInfoEnableValidator for the enable operation. Base-class validators are not added
 * in this override.
 */
package kd.tsc.tsrbd.opplugin.web.recyleresume;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.opplugin.web.validator.recyleresume.EmailInfoEnableValidator;

public class EmailInfoEnableOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new EmailInfoEnableValidator());
    }
}
