// Stand-in for the platform's data service of one entity: reads and writes the in-memory store.
package kd.hr.hbp.business.servicehelper;

import java.util.Comparator;
import java.util.List;

import host.Store;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(new BasedataEntityType(entityName));
    }

    /**
     * The stored row of that id, or null.
     */
    public DynamicObject loadSingle(Object pk) {
        return Store.query(entityName, new QFilter("id", "=", pk).toArray()).stream().findFirst().orElse(null);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return Store.query(entityName, filters).toArray(new DynamicObject[0]);
    }

    /**
     * All properties are read; orderBy is "field" or "field desc", top 0 or less means all rows.
     */
    public DynamicObject[] query(String selectProperties, QFilter[] filters, String orderBy, int top) {
        List<DynamicObject> rows = Store.query(entityName, filters);
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            String[] order = orderBy.trim().split("\\s+");
            Comparator<DynamicObject> comparator = (a, b) -> QFilter.compare(a.get(order[0]), b.get(order[0]));
            rows.sort(order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? comparator.reversed() : comparator);
        }
        return rows.stream().limit(top > 0 ? top : Long.MAX_VALUE).toArray(DynamicObject[]::new);
    }

    public void update(DynamicObject[] rows) {
        SaveServiceHelper.update(rows);
    }

    public void deleteByFilter(QFilter[] filters) {
        for (DynamicObject row : Store.query(entityName, filters)) {
            Store.delete(entityName, row.getPkValue());
        }
    }
}
