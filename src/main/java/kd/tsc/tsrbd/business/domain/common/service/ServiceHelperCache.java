/*
 * Shares one HRBaseServiceHelper per entity name among all callers, such as ChannelService.
 */
package kd.tsc.tsrbd.business.domain.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 按实体缓存的数据服务，每个实体一个，重复使用
 */
public class ServiceHelperCache {

    private static final Map<String, HRBaseServiceHelper> HELPERS = new ConcurrentHashMap<>(16);

    public static HRBaseServiceHelper getHrBaseServiceHelper(String entityName) {
        // computeIfAbsent builds the helper at most once per name, even under concurrent calls; a
        // null name throws, because ConcurrentHashMap takes no null keys.
        return HELPERS.computeIfAbsent(entityName, HRBaseServiceHelper::new);
    }
}
