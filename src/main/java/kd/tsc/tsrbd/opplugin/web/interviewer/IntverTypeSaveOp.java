/*
 * On save, reads the "allLevel" entry from the distributed sessionless cache. When the entry is
 * present, it is deserialized from Base64 into a list of level objects, which are updated through
 * levelServiceHelper within the operation's transaction. When the entry is absent, no levels are
 * updated.
 */
package kd.tsc.tsrbd.opplugin.web.interviewer;

import java.util.List;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.interviewer.service.InterviewerQueryHelper;
import kd.tsc.tsrbd.common.utils.CacheUtils;

public class IntverTypeSaveOp extends HRDataBaseOp {

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);

        //用缓存中的全部等级数据更新等级
        DistributeSessionlessCache distributeSessionlessCache = CacheUtils.getDistributeSessionlessCache();

        // The entry must be a Base64 string from SerializationUtils holding a List of
        // DynamicObject, or the unchecked cast below fails.
        String allLevel = (String) distributeSessionlessCache.get("allLevel");
        if (allLevel != null) {
            List<DynamicObject> allLevelList = (List<DynamicObject>) SerializationUtils.deSerializeFromBase64(allLevel);
            InterviewerQueryHelper.levelServiceHelper.update(allLevelList.toArray(new DynamicObject[0]));
        }

    }
}
