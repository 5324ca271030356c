/*
 * Reads reward rules and the job system data they use, through one shared instance with a helper
 * per entity. The job family scheme row carries jobgradescm and joblevelscm fields, and these are
 * the same fields that queryJobGrade and queryJobLevel filter on.
 */
package kd.tsc.tsrbd.business.domain.rewardrule;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 奖励规则及职位体系数据
 */
public class RewardRuleDataHelper {

    private static final RewardRuleDataHelper INSTANCE = new RewardRuleDataHelper();

    private final HRBaseServiceHelper ruleHelper = new HRBaseServiceHelper("tsrbd_rewardrule");
    private final HRBaseServiceHelper jobFamilyScmHelper = new HRBaseServiceHelper("tsrbd_jobfamilyscm");
    private final HRBaseServiceHelper jobGradeHelper = new HRBaseServiceHelper("tsrbd_jobgrade");
    private final HRBaseServiceHelper jobLevelHelper = new HRBaseServiceHelper("tsrbd_joblevel");

    public static RewardRuleDataHelper getInstance() {
        return INSTANCE;
    }

    public DynamicObject[] query(QFilter[] filters) {
        return ruleHelper.loadDynamicObjectArray(filters);
    }

    public boolean isExists(long id) {
        // Loads the whole rule only to test whether it exists.
        return ruleHelper.loadSingle(id) != null;
    }

    /**
     * @return 职位体系方案下的职位族，带职等方案jobgradescm和职级方案joblevelscm
     */
    public DynamicObject queryJobFamilyScm(long jobScmId, long jobFamilyId) {
        QFilter filter = new QFilter("jobscm", "=", jobScmId).and(new QFilter("jobfamily", "=", jobFamilyId));
        // Only the three selected fields are filled on the returned object.
        return jobFamilyScmHelper.query("id,jobgradescm,joblevelscm", filter.toArray(), "", 1)[0];
    }

    /**
     * @return 职等方案下的职等，按顺序
     */
    public DynamicObject[] queryJobGrade(long gradeScmId) {
        // Sorted by seq, which is ascending by default, so the result follows the grade order of
        // the scheme.
        return jobGradeHelper.query("id", new QFilter("jobgradescm", "=", gradeScmId).toArray(), "seq", 0);
    }

    /**
     * @return 职级方案下的职级，按顺序
     */
    public DynamicObject[] queryJobLevel(long levelScmId) {
        return jobLevelHelper.query("id", new QFilter("joblevelscm", "=", levelScmId).toArray(), "seq", 0);
    }
}
