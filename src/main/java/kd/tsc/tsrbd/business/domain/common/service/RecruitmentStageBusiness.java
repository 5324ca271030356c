/*
 * Looks up recruitment stages in tsrbd_recrustatnew through one shared instance, returning the
 * first row found or null.
 */
package kd.tsc.tsrbd.business.domain.common.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 招聘环节
 */
public class RecruitmentStageBusiness {

    private static final RecruitmentStageBusiness INSTANCE = new RecruitmentStageBusiness();

    private final HRBaseServiceHelper stageHelper = new HRBaseServiceHelper("tsrbd_recrustatnew");

    public static RecruitmentStageBusiness getInstance() {
        return INSTANCE;
    }

    /**
     * @return 符合条件的招聘环节，没有时返回null
     */
    public DynamicObject queryOne(String selectProperties, QFilter[] filters) {
        // The caller chooses the selected fields and the filters; with a limit of 1 and no sort
        // order, just one row is fetched.
        DynamicObject[] stages = stageHelper.query(selectProperties, filters, "", 1);
        return stages.length == 0 ? null : stages[0];
    }
}
