/*
 * Runs the rule save operation with its plugin against a store holding policy 50, then checks the
 * saved rule and policies. Each test fills the RULE and VARIABLES placeholders of one template: a
 * new rule gets a new policy, an edit rewrites the rows of policy 50, and an edit that names an
 * unknown policy fails.
 */
package host;

import static host.Runs.column;
import static host.Runs.rows;
import static host.Runs.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Job 28: saving an automatic screening rule with its policy.
 */
class AutoRuleSaveJobTest {

    /**
     * String.replace swaps every match, and the template holds "VARIABLES" and upper-case "RULE"
     * only once each, so the lower-case entity names stay unchanged.
     */
    private static final String RULE = "{entity:'tsrbd_autorule',operation:'save',plugins:['~.autorule.AutoRuleSaveOp'],VARIABLES"
            + "store:{tsrbd_rulepolicy:[{id:50,name:'r',defaultresult:'pass',rules:[{rulename:'old',rulenumber:'o'}],bus:[{entitybu:8}]}]},"
            + "data:[{RULE,entryrulelist:[{rulename:'a',rulenumber:'a1',filtercondition:'c',filterresult:'pass',ruleenable:true},"
            + "{rulename:'b',rulenumber:'b1'}],entrybulist:[{entitybu:{id:9},containssub:true}]}]}";

    /**
     * The field of each row of the entry of the last stored policy.
     */
    @SuppressWarnings("unchecked")
    private static String entry(Map<String, Object> out, String name, String field) {
        List<Map<String, Object>> policies = rows(out, "tsrbd_rulepolicy");
        // The entry is cast to a list of row maps and one field is printed per row, e.g. "[a1,
        // b1]".
        return ((List<Map<String, Object>>) policies.get(policies.size() - 1).get(name)).stream()
                .map(row -> row.get(field)).collect(Collectors.toList()).toString();
    }

    @Test
    void saveCreatesThePolicy() {
        Map<String, Object> out = run(RULE.replace("VARIABLES", "variables:{defaultresultap:'fail'},")
                .replace("RULE", "name:'r2',number:'R2',retrundefault:true"));
        // The new policy takes id 51, the next after the stored 50, and the rule refers to it; the
        // stored policy keeps 'pass', and the new one takes 'fail' from defaultresultap.
        assertEquals("[51]", column(out, "tsrbd_autorule", "policy"));
        assertEquals("[pass, fail]", column(out, "tsrbd_rulepolicy", "defaultresult"));
        assertEquals("[a1, b1]", entry(out, "rules", "rulenumber"));
        // Rule orders follow row position, and a row that gives no filterresult keeps null.
        assertEquals("[0, 1]", entry(out, "rules", "ruleorder"));
        assertEquals("[pass, null]", entry(out, "rules", "filterresult"));
        assertEquals("[9]", entry(out, "bus", "entitybu"));
        assertEquals("[true]", entry(out, "bus", "containssub"));
    }

    @Test
    void editReplacesTheRowsOfAStoredPolicy() {
        Map<String, Object> out = run(RULE.replace("VARIABLES", "variables:{status:'EDIT',defaultresultap:'fail'},")
                .replace("RULE", "id:1,policy:{id:50}"));
        // Only policy 50 is stored, its old rule row is gone so that just a and b remain, and the
        // rule still points at 50.
        assertEquals("[null]", column(out, "tsrbd_rulepolicy", "defaultresult"));
        assertEquals("[a, b]", entry(out, "rules", "rulename"));
        assertEquals("[9]", entry(out, "bus", "entitybu"));
        assertEquals("[50]", column(out, "tsrbd_autorule", "policy"));

        // Policy 49 is not in the store, so this reaches the missing-policy branch of
        // RuleBizHelper.modifyPolicy and no rule is saved.
        out = run(RULE.replace("VARIABLES", "variables:{status:'EDIT'},").replace("RULE", "id:1,policy:{id:49}"));
        assertEquals(false, out.get("success"));
        assertEquals("自动化策略不存在，请刷新后重试。", out.get("message"));
        assertEquals("[]", column(out, "tsrbd_autorule", "id"));
    }
}
