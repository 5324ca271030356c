package kd.tsc.tsrbd.business.domain.interviewer.service;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 面试官查询
 */
public class InterviewerQueryHelper {

    /**
     * 面试官等级
     */
    public static HRBaseServiceHelper levelServiceHelper = new HRBaseServiceHelper("tsrbd_intvlevel");
}
