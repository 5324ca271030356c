// Stand-in for the platform's database: one in-memory store for the process, entity name to rows by id.
package host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;

public final class Store {

    private static Map<String, Map<Object, DynamicObject>> tables = new LinkedHashMap<>();
    private static long nextId = 1L;

    private Store() {
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T value) {
        return (T) SerializationUtils.deSerializeFromBase64(SerializationUtils.serializeToBase64(value));
    }

    /**
     * Stores a copy of the row; a row with no id gets a new Long id first.
     */
    public static synchronized void save(DynamicObject row) {
        Object id = row.getPkValue();
        if (id == null) {
            id = nextId++;
            row.set("id", id);
        } else if (id instanceof Long) {
            nextId = Math.max(nextId, (Long) id + 1);
        }
        tables.computeIfAbsent(row.getDataEntityType().getName(), name -> new LinkedHashMap<>()).put(id, copy(row));
    }

    public static synchronized void delete(String entity, Object id) {
        tables.getOrDefault(entity, new LinkedHashMap<>()).remove(id);
    }

    /**
     * Copies of the rows of the entity that every filter accepts.
     */
    public static synchronized List<DynamicObject> query(String entity, QFilter[] filters) {
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject row : tables.getOrDefault(entity, new LinkedHashMap<>()).values()) {
            if (QFilter.matchAll(filters, row)) {
                rows.add(copy(row));
            }
        }
        return rows;
    }

    public static synchronized Map<String, Map<Object, DynamicObject>> tables() {
        return tables;
    }

    /**
     * A copy of everything stored, for a transaction to go back to.
     */
    public static synchronized Map<String, Map<Object, DynamicObject>> snapshot() {
        return copy(tables);
    }

    public static synchronized void clear() {
        tables = new LinkedHashMap<>();
        nextId = 1L;
    }

    public static synchronized void restore(Map<String, Map<Object, DynamicObject>> snapshot) {
        tables = snapshot;
    }
}
