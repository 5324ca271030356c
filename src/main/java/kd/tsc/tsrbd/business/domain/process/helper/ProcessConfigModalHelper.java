/*
 * Stores the operation settings and field settings of a recruitment process as rows of two
 * entities, each row tied to the process by its process field. Saving either kind replaces all
 * earlier rows of that kind for the process, and deleteProcessConfig clears both kinds.
 */
package kd.tsc.tsrbd.business.domain.process.helper;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 招聘流程与操作配置、字段配置的映射
 */
public class ProcessConfigModalHelper {

    private static final HRBaseServiceHelper OPERATE_HELPER = new HRBaseServiceHelper("tsrbd_processoperate");
    private static final HRBaseServiceHelper FIELD_HELPER = new HRBaseServiceHelper("tsrbd_processfield");

    public static void saveOperateConfig(List<Map<String, Object>> rows, long processId) {
        replaceConfig(OPERATE_HELPER, rows, processId);
    }

    public static void saveFieldConfig(List<Map<String, Object>> rows, long processId) {
        replaceConfig(FIELD_HELPER, rows, processId);
    }

    public static void deleteProcessConfig(long processId) {
        OPERATE_HELPER.deleteByFilter(new QFilter("process", "=", processId).toArray());
        FIELD_HELPER.deleteByFilter(new QFilter("process", "=", processId).toArray());
    }

    /**
     * 删除流程原有的配置，每个map新增一行
     */
    private static void replaceConfig(HRBaseServiceHelper helper, List<Map<String, Object>> rows, long processId) {
        // The old rows are deleted first, so an empty list simply leaves the process with no rows
        // of this kind.
        helper.deleteByFilter(new QFilter("process", "=", processId).toArray());
        DynamicObject[] configs = new DynamicObject[rows.size()];
        for (int i = 0; i < configs.length; i++) {
            configs[i] = helper.generateEmptyDynamicObject();
            // Each map key becomes a field name on the new row, so the keys must be fields of the
            // entity.
            rows.get(i).forEach(configs[i]::set);
            // This is set after the map's entries, so a "process" key in a map cannot tie the row
            // to another process.
            configs[i].set("process", processId);
        }
        helper.update(configs);
    }
}
