// Stand-in for the application file service of another application (tspr, tsirm), answering from the store's "<app>_appfile" rows.
package host;

import java.util.List;

import kd.bos.orm.query.QFilter;

public final class AppFileService {

    private AppFileService() {
    }

    /**
     * True when an application file of the application is at one of the statuses of the stage.
     */
    public static boolean queryAppfileRecrustst(String appId, Long stageId, List<Long> statIds) {
        QFilter filter = new QFilter("stage", "=", stageId).and(new QFilter("stat", "in", statIds));
        return !Store.query(appId + "_appfile", filter.toArray()).isEmpty();
    }
}
