/*
 * Finds which of the given channel accounts the current user may not delete, by querying which of
 * them that user created, and supplies the matching error text.
 */
package kd.tsc.tsrbd.business.domain.channel.service;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * 渠道账号服务
 */
public class ChannelService {

    private static final String CHANNEL_ACCOUNT = "tsrbd_channelaccount";

    /**
     * 渠道账号只能由创建人删除
     *
     * @param ids 渠道账号id
     * @return 当前用户无权删除的渠道账号id
     */
    public static List<Long> checkOpChannelAccount(List<Long> ids) {
        // The user id arrives as text from TSCRequestContext and is parsed back to Long to compare
        // with creator.
        QFilter filter = new QFilter("id", "in", ids).and(new QFilter("creator", "=", Long.valueOf(TSCRequestContext.getUserId())));
        Set<Long> ownIds = Arrays.stream(ServiceHelperCache.getHrBaseServiceHelper(CHANNEL_ACCOUNT).query("id", filter.toArray(), "", 0))
                .map(account -> account.getLong("id")).collect(Collectors.toSet());
        // Keeps input order and duplicates, and ids with no stored account also count as not
        // owned: ids [1, 2, 3] where the user created only 1 give [2, 3].
        return ids.stream().filter(id -> !ownIds.contains(id)).collect(Collectors.toList());
    }

    public static String getDeleteChannelPermissionError() {
        return ResManager.loadKDString("只能删除本人创建的渠道账号。", "ChannelService_0", "tsc-tsrbd-business");
    }
}
