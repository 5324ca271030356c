/*
 * Registers RecruitStatDelValidator on the operation, so each record goes through that check
 * before the delete transaction starts.
 */
package kd.tsc.tsrbd.opplugin.web.op.process;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.opplugin.web.validator.basedata.RecruitStatDelValidator;

public class RecruitmentStatDeleteOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(final AddValidatorsEventArgs event) {
        event.addValidator(new RecruitStatDelValidator());
    }


}
