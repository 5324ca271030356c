/*
 * Registers RepeatNameValidator, which checks label names for duplicates when a label is saved.
 */
package kd.tsc.tsrbd.opplugin.web.label;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

public class LabelSaveOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(final AddValidatorsEventArgs args) {
        args.addValidator(new RepeatNameValidator());
    }

}
