package kd.tsc.tsrbd.common.utils;

import kd.bos.context.RequestContext;

/**
 * 当前请求上下文
 */
public class TSCRequestContext {

    /**
     * @return 当前登录用户id
     */
    public static String getUserId() {
        // The long user id as text; ChannelService parses it back with Long.valueOf.
        return String.valueOf(RequestContext.get().getCurrUserId());
    }
}
