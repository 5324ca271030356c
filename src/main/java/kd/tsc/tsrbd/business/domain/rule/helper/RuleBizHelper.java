/*
 * Creates and edits the policy behind an automatic screening rule: a tsrbd_rulepolicy record with
 * a default result and two entries, rules and bus. Changes arrive as row maps marked by
 * modifystatus: a "new" row is added, and a "delete" row removes the stored row with equal field
 * values. getOldRulesById and getOldOrgById turn every stored row into such a "delete" map, so
 * passing those together with new rows replaces an entry whole.
 */
package kd.tsc.tsrbd.business.domain.rule.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.BasedataEntityType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 自动化筛选规则的策略：规则分录rules与业务单元分录bus
 */
public class RuleBizHelper {

    private static final Log LOG = LogFactory.getLog(RuleBizHelper.class);

    private static final HRBaseServiceHelper POLICY_HELPER = new HRBaseServiceHelper("tsrbd_rulepolicy");

    private static final String RULES = "rules";
    private static final String BUS = "bus";
    private static final String MODIFY_STATUS = "modifystatus";
    /**
     * These fields go into each "delete" map for a rule row, and only the keys of a map are
     * compared, so a field left out here is ignored when matching.
     */
    private static final String[] RULE_FIELDS = {"rulename", "rulenumber", "ruleorder", "filtercondition", "filterresult", "ruleenable"};
    private static final String[] BU_FIELDS = {"entitybu", "containssub"};

    /**
     * 按规则和业务单元新建策略
     *
     * @return resultCode为"200"时带policyId，"500"时带errorMsg
     */
    public static Map<String, Object> addRulePolicy(DynamicObject autoRule, String defaultResult,
                                                    List<Map<String, Object>> rules, List<Map<String, Object>> bus) {
        try {
            DynamicObject policy = POLICY_HELPER.generateEmptyDynamicObject();
            policy.set("name", autoRule.getString("name"));
            policy.set("number", autoRule.getString("number"));
            // Any runtime error is returned as "500" with its message rather than thrown;
            // modifyPolicy has no such catch.
            return savePolicy(policy, defaultResult, rules, bus);
        } catch (RuntimeException e) {
            LOG.error("RuleBizHelper addRulePolicy error ", e);
            return result("500", "errorMsg", e.getMessage());
        }
    }

    /**
     * 自动化规则的策略加上标记为"new"的行，去掉标记为"delete"的行
     */
    public static Map<String, Object> modifyPolicy(DynamicObject autoRule, String defaultResult,
                                                   List<Map<String, Object>> rules, List<Map<String, Object>> bus) {
        DynamicObject policy = POLICY_HELPER.loadSingle(autoRule.getLong("policy.id"));
        if (policy == null) {
            // A missing policy returns "500" before anything is changed or saved.
            return result("500", "errorMsg", ResManager.loadKDString("自动化策略不存在，请刷新后重试。", "RuleBizHelper_0", "tsc-tsrbd-business"));
        }
        return savePolicy(policy, defaultResult, rules, bus);
    }

    public static List<Map<String, Object>> getOldOrgById(Long policyId) {
        return getOldRows(policyId, BUS, BU_FIELDS);
    }

    public static List<Map<String, Object>> getOldRulesById(Long policyId) {
        return getOldRows(policyId, RULES, RULE_FIELDS);
    }

    private static Map<String, Object> savePolicy(DynamicObject policy, String defaultResult,
                                                  List<Map<String, Object>> rules, List<Map<String, Object>> bus) {
        policy.set("defaultresult", defaultResult);
        applyRows(policy.getDynamicObjectCollection(RULES), RULES, rules);
        applyRows(policy.getDynamicObjectCollection(BUS), BUS, bus);
        POLICY_HELPER.update(new DynamicObject[]{policy});
        // The id is read after the update, so a newly created policy reports the id its save gave
        // it.
        return result("200", "policyId", policy.getLong("id"));
    }

    /**
     * "delete"的行去掉字段相同的一行，"new"的行新增
     */
    private static void applyRows(DynamicObjectCollection entry, String entryName, List<Map<String, Object>> rows) {
        for (Map<String, Object> row : rows) {
            // Rows whose modifystatus is neither "delete" nor "new", or is missing, are ignored.
            if ("delete".equals(row.get(MODIFY_STATUS))) {
                // A stored row matches when every key of the map except modifystatus equals its
                // field under Objects.equals, so null matches null; only the first match is
                // removed, so of two equal stored rows one stays, and a map with no match removes
                // nothing.
                entry.stream().filter(old -> row.entrySet().stream()
                                .allMatch(field -> MODIFY_STATUS.equals(field.getKey()) || Objects.equals(field.getValue(), old.get(field.getKey()))))
                        .findFirst().ifPresent(entry::remove);
            } else if ("new".equals(row.get(MODIFY_STATUS))) {
                // The new row is typed by the entry name, rules or bus, and receives every map key
                // except modifystatus.
                DynamicObject newRow = new DynamicObject(new BasedataEntityType(entryName));
                row.forEach((field, value) -> {
                    if (!MODIFY_STATUS.equals(field)) {
                        newRow.set(field, value);
                    }
                });
                entry.add(newRow);
            }
        }
    }

    private static List<Map<String, Object>> getOldRows(Long policyId, String entryName, String[] fields) {
        List<Map<String, Object>> rows = new ArrayList<>(16);
        DynamicObject policy = POLICY_HELPER.loadSingle(policyId);
        if (policy != null) {
            // A stored rule named 'old' with number 'o' becomes a map of its six rule fields plus
            // modifystatus "delete", which applyRows later matches back to that same row; an
            // unknown policy id gives an empty list.
            for (DynamicObject old : policy.getDynamicObjectCollection(entryName)) {
                Map<String, Object> row = new HashMap<>(16);
                for (String field : fields) {
                    row.put(field, old.get(field));
                }
                row.put(MODIFY_STATUS, "delete");
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> result(String resultCode, String key, Object value) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("resultCode", resultCode);
        result.put(key, value);
        return result;
    }
}
