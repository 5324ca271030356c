/*
 * Before the enable operation's transaction starts, sets enable to "0" on each submitted reward
 * rule that the data helper does not report as existing, and leaves existing rules unchanged.
 */
package kd.tsc.tsrbd.opplugin.web.rewardrule;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.rewardrule.RewardRuleDataHelper;

/**
 * @ClassName RewardRuleEnableOp
 * @Deacription 启用
 */
public class RewardRuleEnableOp extends HRDataBaseOp {

    /**
     * 操作事务前开启
     * @param args 操作参数
     */
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
        DynamicObject[] dys = args.getDataEntities();

        for (DynamicObject dy : dys) {
            // Each rule is looked up by its id, so a batch of n rules makes n calls to isExists.
            boolean exists = RewardRuleDataHelper.getInstance().isExists(dy.getLong("id"));
            if (exists) {
                continue;
            }

            // 规则不存在时置为未启用
            dy.set("enable", "0");
        }
    }
}
