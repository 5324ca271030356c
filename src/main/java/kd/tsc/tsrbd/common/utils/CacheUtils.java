package kd.tsc.tsrbd.common.utils;

import kd.bos.cache.DistributeSessionlessCache;

/**
 * 缓存工具类
 */
public class CacheUtils {

    /**
     * One instance for the whole process, so every caller shares the same distributed cache.
     */
    private static final DistributeSessionlessCache DISTRIBUTE_SESSIONLESS_CACHE = new DistributeSessionlessCache();

    /**
     * @return 平台共享缓存
     */
    public static DistributeSessionlessCache getDistributeSessionlessCache() {
        return DISTRIBUTE_SESSIONLESS_CACHE;
    }
}
