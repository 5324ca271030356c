/*
 * Lets channel accounts be deleted only when the channel service accepts the operation. All record
 * ids go to the service in one batch call, and each id it returns as failed gets the service's
 * permission error.
 */
package kd.tsc.tsrbd.opplugin.web.validator.channel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.tsc.tsrbd.business.domain.channel.service.ChannelService;

/**
 * @Description: 渠道账号删除 权限校验
 */
public class ChannelAccountDeleteValidator extends AbstractValidator {
    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // Records are keyed by id so that returned ids map back to their records; two records with
        // the same id make toMap throw an IllegalStateException.
        Map<Long, ExtendedDataEntity> map = Arrays.stream(dataEntities).collect(Collectors.toMap(data -> data.getDataEntity().getLong("id"), data -> data));
        List<Long> failResult = ChannelService.checkOpChannelAccount(new ArrayList<>(map.keySet()));
        for (Long failId : failResult) {
            this.addErrorMessage(map.get(failId), ChannelService.getDeleteChannelPermissionError());
        }
    }
}
