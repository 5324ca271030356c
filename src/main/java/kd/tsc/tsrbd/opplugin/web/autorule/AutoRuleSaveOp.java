/*
 * Builds a business-rule policy from the first entity of the save, inside the operation's
 * transaction. The rule rows and business-unit rows are turned into plain maps. RuleBizHelper then
 * creates a new policy, or, when the "status" option variable is "EDIT", modifies the existing one
 * after the policy's old orgs and rules are appended. Any exception rolls back the TX.required
 * handle and cancels the operation through createException, and so does a result code of "500".
 * Otherwise the returned policy id is written to the entity's policy field.
 */
package kd.tsc.tsrbd.opplugin.web.autorule;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.operate.OperationException;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.rule.helper.RuleBizHelper;

public class AutoRuleSaveOp extends HRDataBaseOp {
    private final static Log LOG = LogFactory.getLog(AutoRuleSaveOp.class);

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // The args are passed along so that createBrmRule can cancel the operation on failure, and
        // it runs after the base class hook.
        createBrmRule(e,e.getDataEntities());
    }

    private void createBrmRule(BeginOperationTransactionArgs args, DynamicObject[] dynamicObjects){
        // Only the first data entity is read; any further entities in the array are not turned
        // into a policy here.
        DynamicObject dynamicObject = dynamicObjects[0];
        List<Map<String, Object>> entryRuleList = Lists.newArrayListWithExpectedSize(16);
        DynamicObjectCollection ruleList = dynamicObject.getDynamicObjectCollection("entryrulelist");
        // The counter lives in an AtomicInteger because the lambda cannot change a local int;
        // orders start at 0 and follow collection order, so three rows get 0, 1 and 2.
        AtomicInteger order = new AtomicInteger(0);
        ruleList.forEach(ruleRow -> {
            Map<String, Object> ruleMap = new HashMap<>(1);
            ruleMap.put("rulename", ruleRow.getString("rulename"));
            ruleMap.put("rulenumber", ruleRow.getString("rulenumber"));
            ruleMap.put("ruleorder", order.get());
            ruleMap.put("filtercondition", ruleRow.getString("filtercondition"));
            ruleMap.put("filterresult", ruleRow.getString("filterresult"));
            ruleMap.put("ruleenable", ruleRow.get("ruleenable"));
            // Every row built here is marked "new"; in edit mode the rows returned by the helper
            // are appended after these.
            ruleMap.put("modifystatus", "new");
            entryRuleList.add(ruleMap);
            order.addAndGet(1);
        });

        List<Map<String, Object>> entryBuList = Lists.newArrayListWithExpectedSize(16);
        DynamicObjectCollection buList = dynamicObject.getDynamicObjectCollection("entrybulist");
        buList.forEach(buRow -> {
            Map<String, Object> buMap = new HashMap<>(16);
            DynamicObject entitybu = buRow.getDynamicObject("entitybu");
            // Each business-unit row must reference a unit object, because its id is read without
            // a check; only the id goes into the map.
            buMap.put("entitybu", entitybu.getLong("id"));
            buMap.put("containssub", buRow.get("containssub"));
            buMap.put("modifystatus", "new");
            entryBuList.add(buMap);
        });

        // defaultResult stays null unless the retrundefault flag is set, in which case the option
        // variable defaultresultap supplies it.
        boolean retrundefault = dynamicObject.getBoolean("retrundefault");
        String defaultResult = null;
        if (retrundefault) {
            defaultResult = getOption().getVariableValue("defaultresultap");
        }
        String status = getOption().getVariableValue("status");
        TXHandle txhandle = TX.required();
        Map<String, Object> resultMap ;
        try {
            // Any other status, including a missing one, takes the add path.
            if ("EDIT".equals(status)) {
                Long policyId = dynamicObject.getLong("policy.id");

                //查询旧的数据
                entryBuList.addAll(RuleBizHelper.getOldOrgById(policyId));
                // The old rules go after the new ones, so the new rows keep orders starting at 0.
                entryRuleList.addAll(RuleBizHelper.getOldRulesById(policyId));
                resultMap = RuleBizHelper.modifyPolicy(dynamicObject,defaultResult,entryRuleList,entryBuList);
            } else {
                resultMap = RuleBizHelper.addRulePolicy(dynamicObject,defaultResult,entryRuleList,entryBuList);
            }

        } catch (Exception e) {
            LOG.error("AutoRuleSaveOp error ",e);
            txhandle.markRollback();
            // The message comes from ResManager under key AutoRuleSaveOp_0 in the
            // tsc-tsrbd-opplugin resources; the exception thrown in the next line ends the
            // operation.
            String errorMessage = ResManager.loadKDString("生成自动化策略失败。","AutoRuleSaveOp_0", "tsc-tsrbd-opplugin", new Object[0]);
            throw createException(args, dynamicObject, errorMessage);
        }finally {
            txhandle.close();
        }

        // The helper's map must contain resultCode, and its string form is compared with "500"; on
        // success it must also hold policyId as a Long for the cast below.
        String resultCode = resultMap.get("resultCode").toString();
        if ("500".equals(resultCode)) {
            String errorMsg = resultMap.get("errorMsg").toString();
            throw createException(args, dynamicObject, errorMsg);
        }
        Long policyId = (Long) resultMap.get("policyId");
        dynamicObject.set("policy",policyId);
    }

    /**
     * Cancels the operation, empties its data entities and marks the operation result failed with
     * the message. It then returns an exception keyed by the entity's primary key and titled with
     * the operation key, and callers throw it.
     */
    private OperationException createException(BeginOperationTransactionArgs args, DynamicObject dynamicObject, String message){
        args.setCancelOperation(true);
        args.setDataEntities(new DynamicObject[0]);
        getOperationResult().setSuccess(false);
        getOperationResult().setMessage(message);

        OperationException operationException = new OperationException(dynamicObject.getPkValue().toString(), "", "");
        operationException.setTitle(args.getOperationKey());
        operationException.setMessage(message);
        return operationException;
    }
}
