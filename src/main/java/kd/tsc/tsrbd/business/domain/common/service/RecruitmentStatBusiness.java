/*
 * Loads one recruitment status from tsrbd_recrustat by id; each new object builds its own helper,
 * as there is no shared instance.
 */
package kd.tsc.tsrbd.business.domain.common.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 招聘状态
 */
public class RecruitmentStatBusiness {

    private final HRBaseServiceHelper statHelper = new HRBaseServiceHelper("tsrbd_recrustat");

    /**
     * @return 已保存的招聘状态，没有时返回null
     */
    public DynamicObject queryOne(long id) {
        return statHelper.loadSingle(id);
    }
}
