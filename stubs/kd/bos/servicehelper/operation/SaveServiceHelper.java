// Stand-in for the platform's save service: writes data objects to the in-memory store.
package kd.bos.servicehelper.operation;

import host.Store;
import kd.bos.dataentity.entity.DynamicObject;

public class SaveServiceHelper {

    public static void update(DynamicObject[] rows) {
        for (DynamicObject row : rows) {
            Store.save(row);
        }
    }
}
