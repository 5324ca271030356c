/*
 * Checks reward rules before they are saved. For each rule in the batch it rejects, in this order:
 * a name already used by another stored rule; a bonus row on either grid without a currency; bonus
 * currencies that differ across both grids; missing job-scheme fields on onboarding rows whose
 * switch is on; and onboarding rows that share the recrustatnew1, jobscmhr1 and jobfamilyhr1 ids
 * yet cover overlapping level and grade pairs. The first failing stage ends the checks of that
 * rule. Currencies go into one set shared by both grid checks, and the onboarding check also
 * returns groups of row indices for the overlap check.
 */
package kd.tsc.tsrbd.opplugin.web.rewardrule.validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tsrbd.business.domain.rewardrule.RewardRuleDataHelper;
import kd.tsc.tsrbd.business.domain.rewardrule.RewardRuleQFilterHelper;

/**
 * @ClassName RewardRuleSaveValidator
 * @Deacription 保存奖励规则操作校验
 */
public class RewardRuleSaveValidator extends HRDataBaseValidator {

    /**
     * 校验
     */
    @Override
    public void validate() {
        // 币种校验
        currencyValidate();
    }

    /**
     * 币种校验
     */
    private void currencyValidate() {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject rewardRule = dataEntity.getDataEntity();
            // A duplicate name ends the checks of this entity; later entities in the batch are still
            // checked.
            if (nameUniqueValidate(dataEntity, rewardRule)) continue;

            // entryentity holds the rows checked by processSaveValidate, and entryentity1 holds
            // the rows with the job-scheme fields that onboardSaveValidate and the overlap check
            // read.
            DynamicObjectCollection processCollection = rewardRule.getDynamicObjectCollection("entryentity");
            DynamicObjectCollection onboardCollection = rewardRule.getDynamicObjectCollection("entryentity1");
            // The set is created per rule and filled by both grid checks, so currencies are
            // compared across both grids of one rule but never across rules.
            Set<Long> currencySet = new HashSet<>(processCollection.size() + onboardCollection.size());
            // This list receives only groups of two or more onboarding row indices, so it stays
            // empty when no two switch-on rows share a key.
            List<Set<Integer>> theSameSetList = new ArrayList<>(onboardCollection.size() * 2);

            // Any failure ends the checks of this entity and moves on to the next one.
            if (processSaveValidate(dataEntity, processCollection, currencySet)) continue;
            if (onboardSaveValidate(dataEntity, onboardCollection, currencySet, theSameSetList)) continue;

            // Two distinct currency ids, one on a process row and another on an onboarding row,
            // give a size of 2 and fail; a rule with no bonus row leaves the set empty and passes.
            if (currencySet.size() > 1) {
                addErrorMessage(dataEntity, ResManager.loadKDString("请保持奖励币种一致。", "RewardRuleSaveValidator_1", "tsc-tsrbd-opplugin"));
                continue;
            }

            // The overlap check runs only after the name, currency and required-field checks have
            // passed, so the scheme and family fields it reads are filled.
            if (theSameSetList.size() > 0) {
                // A one-element array lets the lambda in jobScmIntersectionValidator set the flag,
                // because Java lambdas can capture only effectively final locals.
                boolean[] repeat = {false};
                jobScmIntersectionValidator(onboardCollection, theSameSetList, repeat);
                if (repeat[0]) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("相同招聘环节、状态、职位体系方案和职位族的职级、职等不能有交集。", "RewardRuleSaveValidator_5", "tsc-tsrbd-opplugin"));
                    continue;
                }
            }
        }

    }

    /**
     * 职位体系交集校验
     * @param onboardCollection 人员入职入转奖励集合
     * @param theSameSetList 相同职位体系集合
     * @param repeat 重复标识
     */
    private void jobScmIntersectionValidator(DynamicObjectCollection onboardCollection, List<Set<Integer>> theSameSetList, boolean[] repeat) {
        // Each group is checked against its own repeatSet, so pairs claimed in one group never
        // clash with another group; once repeat[0] is set, the break at the top of the inner loop
        // stops every later row, including those of later groups.
        theSameSetList.stream().forEach(set -> {
            // The level and grade data are loaded once per group, from its first visited row,
            // because every row of a group shares the job scheme and job family that form part of
            // its key.
            DynamicObject jobFamilyScm = null;
            DynamicObject[] jobGradeArray = null;
            DynamicObject[] jobLevelArray = null;
            String[] combinations = new String[0];
            Set<String> repeatSet = new HashSet<>(onboardCollection.size() * 3);

            // Indices come from a HashSet and are not visited in row order, but a clash between
            // two rows is found whichever of them is visited first.
            for (Integer index : set) {
                if (repeat[0]) break;
                DynamicObject onboard = onboardCollection.get(index);

                // 在重复集合中获取数据
                if (jobFamilyScm == null) {// 从集合中获取第一行职位族
                    // These fields are filled on every grouped row, because groups are built only
                    // from switch-on rows that passed jobScmMustInputValidate.
                    long jobScm = onboard.getDynamicObject("jobscmhr1").getLong("id");
                    long jobFamily = onboard.getDynamicObject("jobfamilyhr1").getLong("id");
                    // The family-scheme record supplies the ids of the grade scheme and the level
                    // scheme whose members make up the grid of pairs.
                    jobFamilyScm =  RewardRuleDataHelper.getInstance().queryJobFamilyScm(jobScm, jobFamily);

                    long jobGrade = jobFamilyScm.getDynamicObject("jobgradescm").getLong("id");
                    long jobLevel = jobFamilyScm.getDynamicObject("joblevelscm").getLong("id");
                    jobGradeArray = RewardRuleDataHelper.getInstance().queryJobGrade(jobGrade);
                    jobLevelArray = RewardRuleDataHelper.getInstance().queryJobLevel(jobLevel);
                    // There is one entry per level and grade pair, so 3 levels by 4 grades give 12
                    // entries; if either query returns nothing, the array is empty and no row of
                    // the group claims any pair.
                    combinations = new String[jobLevelArray.length * jobGradeArray.length];

                    // 职位体系职级、职等修改成有序的
                    fillValidData(jobGradeArray, jobLevelArray, combinations, 0);
                }

                // 校验
                validSameJobData(repeat, combinations, repeatSet, onboard);

            }
        });
    }

    /**
     * 校验相同职位体系下的职级职等
     * @param repeat 重复判断
     * @param combinations 有序的职级职等组合
     * @param repeatSet 已占用的职级职等组合
     * @param onboard 人员入职入转奖励数据
     */
    private void validSameJobData(boolean[] repeat, String[] combinations, Set<String> repeatSet, DynamicObject onboard) {
        // Each level and grade pair is keyed as "level_grade", as fillValidData builds the combinations.
        long lowLevel = onboard.getDynamicObject("classlevellow1").getLong("id");
        long highLevel = onboard.getDynamicObject("classlevelhigh1").getLong("id");
        long lowGrade = onboard.getDynamicObject("lowjobgrade1").getLong("id");
        long highGrade = onboard.getDynamicObject("highjobgrade1").getLong("id");

        // The row's range runs from its low pair to its high pair in the order of combinations;
        // both ends and every pair between them are claimed in repeatSet, and a pair that an
        // earlier row of the group has already claimed sets repeat[0].
        boolean start = false;
        boolean end = false;
        // Example: levels 1 and 2 with grades 10 and 20 give 1_10, 1_20, 2_10, 2_20. A row from
        // 1_20 to 2_10 claims 1_20 at i=1 as the start, claims 2_10 at i=2 as the end, and breaks
        // at i=3. A second row from 2_10 to 2_20 finds 2_10 already claimed at i=2 and sets
        // repeat[0].
        for (int i=0; i<combinations.length; i++) {

            // A range whose low and high pairs match claims only that one pair and stops on the
            // first pass, whether or not the pair appears in combinations, provided combinations
            // is not empty.
            if (HRStringUtils.equals("" + lowLevel + "_" + lowGrade, "" + highLevel + "_" + highGrade)) {
                if (repeatSet.contains("" + lowLevel + "_" + lowGrade)) {
                    repeat[0] = true;
                } else {
                    repeatSet.add("" + lowLevel + "_" + lowGrade);
                }
                break;
            }

            // The loop stops once both ends are claimed, so pairs after the high end are never
            // taken.
            if (start && end) {
                break;
            }

            // The high end is tested before the start flag, so the pair that closes the range is
            // marked as the end rather than as an inner pair.
            if (HRStringUtils.equals(combinations[i], "" + highLevel + "_" + highGrade)) {
                if (repeatSet.contains(combinations[i])) {
                    repeat[0] = true;
                    return;
                } else {
                    repeatSet.add(combinations[i]);
                    end = true;
                }
            } else if (start) { // 找到了开始了，开始加数据吧
                if (repeatSet.contains(combinations[i])) {
                    repeat[0] = true;
                    return;
                } else {
                    repeatSet.add(combinations[i]);
                }
            } else if (HRStringUtils.equals(combinations[i], "" + lowLevel + "_" + lowGrade)) {
                if (repeatSet.contains(combinations[i])) {
                    repeat[0] = true;
                    return;
                } else {
                    repeatSet.add(combinations[i]);
                    start = true;
                }
            }
        }
    }

    /**
     * 填充有效数据
     * @param jobGradeArray 职等数组
     * @param jobLevelArray 职级数组
     * @param combinations 合并数组
     * @param seq 索引
     */
    private void fillValidData(DynamicObject[] jobGradeArray, DynamicObject[] jobLevelArray, String[] combinations, int seq) {
        // 从职级开始，以职等结束
        for (int i=0; i<jobLevelArray.length; i++) {
            // The pairs are laid out level by level: with 2 levels and 3 grades, index i*3+j holds
            // level i with grade j, so all grades of one level come before the next level.
            for (int j=0; j<jobGradeArray.length; j++) {
                // 两个长整型拼在一起
                combinations[seq] = "" + jobLevelArray[i].getLong("id") + "_" + jobGradeArray[j].getLong("id");
                // seq is a local copy, so the caller's value does not change; the caller passes 0
                // to fill the array from its start.
                seq++;
            }
        }
    }

    /**
     * 名称唯一性校验
     * @param dataEntity 校验的实体
     * @param rewardRule 奖励规则数据
     * @return 名称重复时返回true
     */
    private boolean nameUniqueValidate(ExtendedDataEntity dataEntity, DynamicObject rewardRule) {
        // Only the outer spaces of the entered name are removed before the equality lookup.
        String name = rewardRule.getString("name").trim();
        QFilter qFilter = RewardRuleQFilterHelper.queryByEquals("name", name);
        DynamicObject[] query = RewardRuleDataHelper.getInstance().query(qFilter.toArray());
        // Only the first match is compared. A match with the same id is the rule being saved, so
        // an edit that keeps its own name passes.
        if (query.length != 0 && query[0].getLong("id") != rewardRule.getLong("id")) {
            addErrorMessage(dataEntity, ResManager.loadKDString("规则名称已存在，请更换名称。","RewardRuleSaveValidator_0", "tsc-tsrbd-opplugin"));
            return true;
        }
        return false;
    }

    /**
     * 人员入转入奖励规则保存校验
     * @param dataEntity 校验的实体
     * @param onboardCollection 人员入转入的奖励集合
     * @param currencySet 币种集合
     * @param theSame 相同的招聘、入转入状态、新职位
     * @return 校验不通过时返回true
     */
    private boolean onboardSaveValidate(ExtendedDataEntity dataEntity, DynamicObjectCollection onboardCollection, Set<Long> currencySet, List<Set<Integer>> theSame) {
        // AtomicBoolean and AtomicInteger let the forEach lambda update the error flag and the row
        // counter, because captured locals must be effectively final.
        AtomicBoolean error = new AtomicBoolean(false);
        // seq gives the position of each processed row, so the sets in map hold the indices that
        // jobScmIntersectionValidator passes to onboardCollection.get.
        AtomicInteger seq = new AtomicInteger(0);
        // map groups row indices by their joined ids; for example, rows 0 and 2 with ids 5, 7 and
        // 9 both land under 5_7_9.
        Map<String, Set<Integer>> map = new HashMap<>(onboardCollection.size() * 2);

        // 获取奖励规则，组装成不同币种的集合。同时获取相同招聘、状态、新入职位的index集合
        if (!onboardCollection.isEmpty()) {
            onboardCollection.stream().forEach(dy -> {
                // After the first error the remaining rows are skipped, so this grid adds at most
                // one error message.
                if (error.get()) return; // 对应于standard循环 continue;

                // 奖励币种判断
                if (currencyValidate(dataEntity, currencySet, dy, "rewarditem1", "currency1")) {
                    error.set(true);
                    return;
                }

                // 检测关联职位体系方案数据的合法性
                boolean jobScmSwitch = dy.getBoolean("jobscmhrswitch1");
                // Rows with the switch off are neither checked for scheme fields nor grouped, so
                // they never take part in the overlap check.
                if (jobScmSwitch) {
                    if (jobScmMustInputValidate(dataEntity, dy)) {
                        error.set(true);
                        return;
                    }

                    long recrustat = dy.getDynamicObject("recrustatnew1").getLong("id");
                    long jobScm = dy.getDynamicObject("jobscmhr1").getLong("id");
                    long jobFamily = dy.getDynamicObject("jobfamilyhr1").getLong("id");
                    // The group key is the three ids joined with "_".
                    String same = "" + recrustat + "_" + jobScm + "_" + jobFamily;
                    // The first row for a key creates a one-element set, and later rows with the
                    // same key join that set.
                    if (map.containsKey(same)) {
                        map.get(same).add(seq.get());
                    }

                    if (map.get(same) == null) {
                        Set<Integer> set = new HashSet<>();
                        set.add(seq.get());
                        map.put(same, set);
                    }
                }

                // The counter moves for every row that reaches this line, including switch-off
                // rows, so indices stay aligned with row positions.
                seq.getAndIncrement();
            });
        }

        // Only keys shared by two or more rows become groups, since a single row cannot overlap
        // with another. Groups are added even when error is set, but the caller then skips the
        // overlap check.
        for (Map.Entry<String, Set<Integer>> entry : map.entrySet()) {
            if (entry.getValue().size() > 1) {
                theSame.add(entry.getValue());
            }
        }

        return error.get();
    }

    /**
     * 关联职位体系方案必填校验
     * @param dataEntity 校验的实体
     * @param dy 人员入职入转奖励数据
     * @return 必填项缺失时返回true
     */
    private boolean jobScmMustInputValidate(ExtendedDataEntity dataEntity, DynamicObject dy) {
        // These four fields must all be filled before the scheme and family ids can be read safely
        // in onboardSaveValidate and jobScmIntersectionValidator.
        if (dy.getDynamicObject("jobscmhr1") == null
                || dy.getDynamicObject("jobfamilyhr1") == null
                || HRStringUtils.isEmpty(dy.getString("classgraderange1"))
                || HRStringUtils.isEmpty(dy.getString("classlevelrange1"))) {
            // One message covers all four fields, whichever of them is missing.
            addErrorMessage(dataEntity, ResManager.loadKDString("关联职位体系方案打开后，职位体系方案、职位族、关联职级范围、关联职等范围为必填。","RewardRuleSaveValidator_3", "tsc-tsrbd-opplugin") ) ;
            return true;
        }
        return false;
    }

    /**
     * 入职转正规则保存校验
     * @param dataEntity 校验的实体
     * @param processCollection 奖励规则集合
     * @param currencySet 币种集合
     * @return 校验不通过时返回true
     */
    private boolean processSaveValidate(ExtendedDataEntity dataEntity, DynamicObjectCollection processCollection, Set<Long> currencySet) {
        // The return inside the lambda ends only the current row, so every row is checked and each
        // bonus row lacking a currency adds its own message.
        AtomicBoolean error = new AtomicBoolean(false);
        if (!processCollection.isEmpty()) {
            processCollection.stream().forEach(dy -> {
                // 币种校验
                if (currencyValidate(dataEntity, currencySet, dy, "rewarditem", "currency")) {
                    error.set(true);
                    return;
                }
            });
        }
        return error.get();
    }

    /**
     * 奖金币种校验
     * @param dataEntity 校验的实体
     * @param currencySet 币种集合
     * @param dy 奖励数据
     * @param rewardItem 奖励项目
     * @param currency 币种
     * @return 币种为空时返回true
     */
    private boolean currencyValidate(ExtendedDataEntity dataEntity, Set<Long> currencySet, DynamicObject dy, String rewardItem, String currency) {
        // Only rows whose reward item value equals "A" are checked; rows with any other item pass
        // without changing the set.
        if (HRStringUtils.equals(dy.getString(rewardItem), "A")) { // 奖金
            DynamicObject curr = dy.getDynamicObject(currency);
            if (curr == null) {
                addErrorMessage(dataEntity, ResManager.loadKDString("奖金项目为奖金时，币种不能为空。","RewardRuleSaveValidator_4", "tsc-tsrbd-opplugin") ) ;
                return true;
            }
            // Collecting ids from both grids into the caller's set lets the caller reject mixed
            // currencies after all rows are read.
            currencySet.add(curr.getLong("id"));
        }
        return false;
    }
}
