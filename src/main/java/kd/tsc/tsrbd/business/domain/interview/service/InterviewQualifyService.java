/*
 * Reads, saves and checks interviewer qualifications in tsrbd_interviewqualify. getQualifyErrorMap
 * loads the given qualifications and keeps only those that may not be extended, each with its
 * reason. sendMessages then sends each interviewer the new expiry date of their qualification.
 */
package kd.tsc.tsrbd.business.domain.interview.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.login.utils.DateUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.message.MessageServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 面试官资格服务
 */
public class InterviewQualifyService {

    private static final HRBaseServiceHelper QUALIFY_HELPER = new HRBaseServiceHelper("tsrbd_interviewqualify");

    public static DynamicObject queryOne(Object pk) {
        return QUALIFY_HELPER.loadSingle(pk);
    }

    /**
     * @return 可修改的面试官资格列表
     */
    public static List<DynamicObject> selectByIdList(List<Long> ids) {
        // The loaded array is copied into an ArrayList, so callers can add or remove entries.
        return new ArrayList<>(Arrays.asList(QUALIFY_HELPER.loadDynamicObjectArray(new QFilter("id", "in", ids).toArray())));
    }

    public static void updateDatas(DynamicObject[] qualifys) {
        QUALIFY_HELPER.update(qualifys);
    }

    /**
     * 不能延期的面试官资格：已禁用、已过期、距离到期日超过一个月
     *
     * @return 资格id与错误信息，可延期的不在其中
     */
    public static Map<Long, String> getQualifyErrorMap(List<Long> ids) {
        Map<Long, String> errorMap = new HashMap<>(16);
        Date now = new Date();
        // Ids with no stored qualification are never loaded, so they never appear in the map.
        for (DynamicObject qualify : selectByIdList(ids)) {
            Date expireTime = qualify.getDate("expiretime");
            // The checks run in this order and only the first that fails is recorded, so a
            // qualification that is both disabled and expired gets the disabled message.
            if ("0".equals(qualify.getString("enable"))) {
                errorMap.put(qualify.getLong("id"), ResManager.loadKDString("数据已经禁用，请先启用后再延期。", "InterviewerHelper_7", "tsc-tsrbd-business"));
            } else if (expireTime.getTime() < now.getTime()) {
                errorMap.put(qualify.getLong("id"), ResManager.loadKDString("数据已过期，延期失败", "InterviewerHelper_2", "tsc-tsrbd-business"));
            } else if (DateUtils.addMonths(expireTime, -1).getTime() > now.getTime()) {
                errorMap.put(qualify.getLong("id"), ResManager.loadKDString("请距离到期日30天内再操作", "InterviewerHelper_3", "tsc-tsrbd-business"));
            }
        }
        return errorMap;
    }

    /**
     * 通知面试官资格已延期至新的到期日
     */
    public static void sendMessages(List<DynamicObject> qualifys) {
        for (DynamicObject qualify : qualifys) {
            // Formats the extended expiry as yyyy-MM-dd text, which fills the %s of the message
            // body.
            String expireTime = new SimpleDateFormat("yyyy-MM-dd").format(qualify.getDate("expiretime"));
            MessageServiceHelper.sendMessage(qualify.getLong("interviewer.id"),
                    ResManager.loadKDString("面试官资格延期", "InterviewQualifyService_0", "tsc-tsrbd-business"),
                    ResManager.loadKDString("您的面试官资格已延期至%s。", "InterviewQualifyService_1", "tsc-tsrbd-business", expireTime));
        }
    }
}
