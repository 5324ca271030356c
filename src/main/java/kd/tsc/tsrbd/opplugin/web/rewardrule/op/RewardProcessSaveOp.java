/*
 * Registers the reward rule save validator on the save operation, on top of the validators the
 * base operation adds.
 */
package kd.tsc.tsrbd.opplugin.web.rewardrule.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.opplugin.web.rewardrule.validator.RewardRuleSaveValidator;

/**
 * @ClassName RewardProcessSaveOp
 * @Deacription 保存
 */
public class RewardProcessSaveOp extends HRDataBaseOp {

    /**
     * 操作校验
     * @param ave 操作参数
     */
    @Override
    public void onAddValidators(AddValidatorsEventArgs ave) {
        // Calling super first keeps the base class validators, so the reward rule checks are added
        // to them rather than replacing them.
        super.onAddValidators(ave);

        // 奖励规则保存校验
        ave.addValidator(new RewardRuleSaveValidator());
    }

}
