// Stand-in for the platform's reference check: scans the stored rows, and the rows of their entries, for a value naming the id.
package kd.bos.basedataref;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import host.Store;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;

public class BaseDataCheckRefrence {

    private final Set<String> checkRefEntityIds = new LinkedHashSet<>();
    private final Set<String> ignoreRefEntityIds = new LinkedHashSet<>();
    private boolean draftValidReference;

    /**
     * The entities to scan; empty means every entity.
     */
    public Set<String> getCheckRefEntityIds() {
        return checkRefEntityIds;
    }

    public Set<String> getIgnoreRefEntityIds() {
        return ignoreRefEntityIds;
    }

    /**
     * When true, drafts (status "A") count as references too.
     */
    public void setDraftValidReference(boolean draftValidReference) {
        this.draftValidReference = draftValidReference;
    }

    public BaseDataCheckRefrenceResult checkRef(BasedataEntityType entityType, Object id) {
        for (Map.Entry<String, Map<Object, DynamicObject>> table : Store.tables().entrySet()) {
            String entity = table.getKey();
            if ((checkRefEntityIds.isEmpty() || checkRefEntityIds.contains(entity)) && !ignoreRefEntityIds.contains(entity)) {
                for (DynamicObject row : table.getValue().values()) {
                    boolean self = entity.equals(entityType.getName()) && sameId(row.getPkValue(), id);
                    if (!self && (draftValidReference || !"A".equals(row.getString("status"))) && refers(row, id)) {
                        return new BaseDataCheckRefrenceResult(true);
                    }
                }
            }
        }
        return new BaseDataCheckRefrenceResult(false);
    }

    private static boolean refers(DynamicObject row, Object id) {
        for (Map.Entry<String, Object> value : row.getValues().entrySet()) {
            Object field = value.getValue();
            if (field instanceof DynamicObject && sameId(((DynamicObject) field).getPkValue(), id)) {
                return true;
            }
            if (field instanceof Collection) {
                for (Object entryRow : (Collection<?>) field) {
                    if (entryRow instanceof DynamicObject && refers((DynamicObject) entryRow, id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean sameId(Object a, Object b) {
        return a != null && String.valueOf(a).equals(String.valueOf(b));
    }
}
