/*
 * Rejects resend requests for messages whose sendstatus is not "2" or whose notification method
 * fails MsgTrackHelper.judgeNotmethod. Each error starts with the message number and its name in
 * brackets. The resend option variable is first cleared to an empty string. The two checks run
 * independently, so one record can collect both errors.
 */
package kd.tsc.tsrbd.opplugin.web.msgtrack;

import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tsrbd.business.domain.msgtrack.service.MsgTrackHelper;

/**
 * @Description 重发消息服务端校验
 */
public class MsgResendValidator extends HRDataBaseValidator {

    public MsgResendValidator() {

    }

    @Override
    public void validate() {
        this.getOption().setVariableValue("resend", "");
        final ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (final ExtendedDataEntity dataEntity : dataEntities) {
            final DynamicObject entity = dataEntity.getDataEntity();
            // Only sendstatus "2" may be resent, and any other value is rejected.
            if (!HRStringUtils.equals("2", entity.getString("sendstatus"))) {
                final String statusString = entity.get("number") + "【" + entity.get("name") + "】"
                        + ResManager.loadKDString("只允许对发送失败的消息操作重新发送。", "MsgTrack_9",
                        "tsc-tsrbd-formplugin");
                this.addErrorMessage(dataEntity, statusString);
            }
            /**
             * 增加已经禁用的通知方式进行通知也要进行校验提示
             */
            final DynamicObject notMethod = entity.getDynamicObject("notmethod");
            // The method's display name is its zh_CN entry, taken from the localized name map of
            // the notmethod object.
            if(!MsgTrackHelper.judgeNotmethod(entity)){
               final String methodString = entity.get("number") + "【" + entity.get("name") + "】"
                        + String.format(Locale.ROOT,ResManager.loadKDString("%s的通知方式已禁用，无法重新发送。", "MsgTrack_11",
                        "tsc-tsrbd-formplugin"),((Map)notMethod.get("name")).get("zh_CN").toString());
                this.addErrorMessage(dataEntity, methodString);
            }
        }
    }
}
