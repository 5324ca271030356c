/*
 * Manages the links between recruitment stages and recruitment statuses, stored as tsrbd_stagestat
 * records, and saves recruitment processes. Records are added per status, deleted by record id and
 * have their reasons cleared, while a process marked default is checked against other default
 * processes before it is saved.
 */
package kd.tsc.tsrbd.business.domain.process.helper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 招聘流程、招聘环节与招聘状态的关系
 */
public class ProcessServiceHelper {

    private static final HRBaseServiceHelper STAGE_STAT_HELPER = new HRBaseServiceHelper("tsrbd_stagestat");
    private static final HRBaseServiceHelper PROCESS_HELPER = new HRBaseServiceHelper("tsrbd_process");

    /**
     * @return 招聘环节下每个招聘状态的记录
     */
    public static DynamicObject[] getProcessByStageId(long stageId) {
        return STAGE_STAT_HELPER.loadDynamicObjectArray(new QFilter("stage", "=", stageId).toArray());
    }

    /**
     * 每个招聘状态新增一条记录
     */
    public static void updateProcessStageStatus(long stageId, List<Long> statIds) {
        // Only adds records: nothing here removes or checks the records the stage already has.
        DynamicObject[] records = new DynamicObject[statIds.size()];
        for (int i = 0; i < records.length; i++) {
            records[i] = STAGE_STAT_HELPER.generateEmptyDynamicObject();
            records[i].set("stage", stageId);
            records[i].set("stat", statIds.get(i));
        }
        STAGE_STAT_HELPER.update(records);
    }

    public static void delStat(List<Long> recordIds) {
        STAGE_STAT_HELPER.deleteByFilter(new QFilter("id", "in", recordIds).toArray());
    }

    /**
     * 清空这些招聘状态的记录上已选的原因
     */
    public static void setStateReason(List<Long> statIds) {
        // Records are matched by status alone, so those statuses lose their reasons under every
        // stage.
        DynamicObject[] records = STAGE_STAT_HELPER.loadDynamicObjectArray(new QFilter("stat", "in", statIds).toArray());
        for (DynamicObject record : records) {
            record.set("reasons", new DynamicObjectCollection());
        }
        STAGE_STAT_HELPER.update(records);
    }

    /**
     * @return 流程设为默认而已有其他默认流程时的提示，否则为空串
     */
    public static String judgeProcessIsDefault(DynamicObject process) {
        if (!process.getBoolean("isdefault")) {
            return "";
        }
        // The process's own id is excluded, so saving a process that is already the default does
        // not flag itself; setting process 5 as default while process 3 is default gives the
        // message.
        QFilter filter = new QFilter("isdefault", "=", Boolean.TRUE).and(new QFilter("id", "!=", process.getPkValue()));
        if (PROCESS_HELPER.loadDynamicObjectArray(filter.toArray()).length == 0) {
            return "";
        }
        return ResManager.loadKDString("已存在默认招聘流程，请先取消其默认设置。", "ProcessServiceHelper_0", "tsc-tsrbd-business");
    }

    /**
     * 保存招聘流程，新流程由此得到id
     */
    public static void saveProcess(DynamicObject process) {
        PROCESS_HELPER.update(new DynamicObject[]{process});
    }
}
