/*
 * Checks the reward-rule save and enable plug-ins and the questionnaire delete and disable
 * plug-ins. saveRule builds one rule with process entries and on-board grade ranges against a
 * fixed job-scheme store.
 */
package host;

import static host.Runs.column;
import static host.Runs.errors;
import static host.Runs.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Jobs 24-27: reward rules and interview questionnaires.
 */
class RewardQuestionnaireJobsTest {

    /**
     * Job scheme 1 and family 2 are paired with grade scheme 3 and level scheme 4. Grades and
     * levels are stored out of seq order, so 41 and 31 have seq 1, and 42 and 32 have seq 2.
     */
    private static final String JOBS = "tsrbd_rewardrule:[{id:1,name:'老规则'}],"
            + "tsrbd_jobfamilyscm:[{id:6,jobscm:1,jobfamily:2,jobgradescm:{id:3},joblevelscm:{id:4}}],"
            + "tsrbd_jobgrade:[{id:32,jobgradescm:3,seq:2},{id:31,jobgradescm:3,seq:1}],"
            + "tsrbd_joblevel:[{id:42,joblevelscm:4,seq:2},{id:41,joblevelscm:4,seq:1}]";

    /**
     * Each range is four ids split on spaces: low level, low grade, high level, high grade. The
     * name is padded with a space on each side.
     */
    private static Map<String, Object> saveRule(String name, String process, String... ranges) {
        StringBuilder onboard = new StringBuilder();
        for (String range : ranges) {
            String[] ids = range.split(" ");
            onboard.append(onboard.length() == 0 ? "" : ",").append("{rewarditem1:'B',jobscmhrswitch1:true,recrustatnew1:{id:5},")
                    .append("jobscmhr1:{id:1},jobfamilyhr1:{id:2},classgraderange1:'r',classlevelrange1:'r',classlevellow1:{id:").append(ids[0])
                    .append("},lowjobgrade1:{id:").append(ids[1]).append("},classlevelhigh1:{id:").append(ids[2])
                    .append("},highjobgrade1:{id:").append(ids[3]).append("}}");
        }
        return run("{entity:'tsrbd_rewardrule',operation:'save',plugins:['~.rewardrule.op.RewardProcessSaveOp'],store:{" + JOBS + "},"
                + "data:[{name:' " + name + " ',entryentity:[" + process + "],entryentity1:[" + onboard + "]}]}");
    }

    @Test
    void rewardRuleSaveChecks() {
        // The padded name still matches the stored 老规则, so blanks around a name do not avoid the
        // duplicate.
        assertEquals(Arrays.asList("0:规则名称已存在，请更换名称。"), errors(saveRule("老规则", "")));
        assertEquals(Arrays.asList("0:奖金项目为奖金时，币种不能为空。"), errors(saveRule("新", "{rewarditem:'A'}")));
        assertEquals(Arrays.asList("0:请保持奖励币种一致。"),
                errors(saveRule("新", "{rewarditem:'A',currency:{id:1}},{rewarditem:'A',currency:{id:2}}")));
        // The ranges 41/31–41/32 and 41/32–42/31 share level 41 with grade 32, so they intersect.
        assertEquals(Arrays.asList("0:相同招聘环节、状态、职位体系方案和职位族的职级、职等不能有交集。"),
                errors(saveRule("新", "", "41 31 41 32", "41 32 42 31")));
        // The ranges 41/31–41/32 and 42/31–42/32 share nothing, so the rule saves, with its name
        // stored padded as given.
        Map<String, Object> out = saveRule("新", "{rewarditem:'A',currency:{id:1}}", "41 31 41 32", "42 31 42 32");
        assertEquals(Collections.emptyList(), errors(out));
        assertEquals("[老规则,  新 ]", column(out, "tsrbd_rewardrule", "name"));
        out = run("{entity:'tsrbd_rewardrule',operation:'save',plugins:['~.rewardrule.op.RewardProcessSaveOp'],store:{" + JOBS + "},"
                + "data:[{name:'老规则'},{name:'新',entryentity:[{rewarditem:'A'}]},{name:'好'}]}");
        // In a batch, each faulty row is refused on its own and the third row is saved.
        assertEquals(Arrays.asList("0:规则名称已存在，请更换名称。", "1:奖金项目为奖金时，币种不能为空。"), errors(out));
        assertEquals("[老规则, 好]", column(out, "tsrbd_rewardrule", "name"));
    }

    @Test
    void onlyAStoredRewardRuleKeepsItsEnable() {
        Map<String, Object> out = run("{entity:'tsrbd_rewardrule',operation:'save',plugins:['~.rewardrule.RewardRuleEnableOp'],"
                + "store:{tsrbd_rewardrule:[{id:1,enable:'1'}]},data:[{id:1,enable:'1'},{name:'new',enable:'1'}]}");
        // The stored rule keeps enable 1, while the new rule is stored with 0.
        assertEquals("[1, 0]", column(out, "tsrbd_rewardrule", "enable"));
    }

    @Test
    void questionnaireDeleteRemovesItsDimensionsUnlessReferenced() {
        Map<String, Object> out = run("{entity:'tsrbd_questionnaire',operation:'delete',plugins:['~.op.questionnaire.IntvEvalQuestionnaireDeleteOp'],"
                + "store:{tsrbd_questionnaire:[{id:1},{id:2}],tsrbd_inspectdimension:[{id:11,questionnaire:1},{id:12,questionnaire:2}],"
                + "tsrbd_defaultevalsetting:[{id:20,questionnaire:{id:2}}]},data:[{id:1},{id:2}]}");
        assertEquals(Arrays.asList("1:数据已被引用，不能删除。"), errors(out));
        // Questionnaire 2, used by the default evaluation setting, is refused. Questionnaire 1 is
        // deleted with its dimension 11.
        assertEquals("[2]", column(out, "tsrbd_questionnaire", "id"));
        assertEquals("[12]", column(out, "tsrbd_inspectdimension", "id"));
    }

    @Test
    void defaultQuestionnaireCannotBeDisabled() {
        Map<String, Object> out = run("{entity:'tsrbd_questionnaire',operation:'disable',plugins:['~.op.questionnaire.IntvEvalQuestionnaireDisableOp'],"
                + "store:{tsrbd_defaultevalsetting:[{id:20,questionnaire:{id:1}}]},data:[{id:1,enable:'1'},{id:2,enable:'1'}]}");
        assertEquals(Arrays.asList("0:已设置为默认面试评价表，无法被禁用！"), errors(out));
        // Only questionnaire 2 is saved, because the store held none, and it carries 0.
        assertEquals("[0]", column(out, "tsrbd_questionnaire", "enable"));
    }
}
