/*
 * Builds a QFilter that matches one field equal to a given value.
 */
package kd.tsc.tsrbd.business.domain.rewardrule;

import kd.bos.orm.query.QFilter;

/**
 * 奖励规则查询条件
 */
public class RewardRuleQFilterHelper {

    public static QFilter queryByEquals(String field, Object value) {
        return new QFilter(field, "=", value);
    }
}
