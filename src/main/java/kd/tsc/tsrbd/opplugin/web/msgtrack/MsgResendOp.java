/*
 * Resends the messages chosen for the resend operation. MsgResendValidator checks each record
 * first. beginOperationTransaction then collects the record ids and stores their count in the
 * resend option variable. Next it marks the tracking records as awaiting resend, looks up their
 * message log ids and resends by those log ids. Finally it updates the related standard
 * recruitment activity participant information from the same ids.
 */
package kd.tsc.tsrbd.opplugin.web.msgtrack;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.cfgmsgtemplate.service.CfgMessageService;
import kd.tsc.tsrbd.business.domain.msgtrack.service.MessageTrackService;
import kd.tsc.tsrbd.business.domain.msgtrack.service.MsgTrackHelper;

/**
 * @Description 重发消息操作
 */
public class MsgResendOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(final AddValidatorsEventArgs args) {
        args.addValidator(new MsgResendValidator());
    }

    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs args) {
        args.getFieldKeys().add("number");
        args.getFieldKeys().add("name");
        // number and name feed the validator's error prefixes, and sendstatus feeds its
        // failed-status check.
        args.getFieldKeys().add("sendstatus");
        //通知方式
        args.getFieldKeys().add("notmethod");
    }

    @Override
    public void beginOperationTransaction(final BeginOperationTransactionArgs args) {
        final DynamicObject[] entities = args.getDataEntities();
        this.msgResend(entities);
    }

    /**
     * @Description 重发消息逻辑
     */
    private void msgResend(final DynamicObject[] entities) {
        final List<Long> msgResendIds = new ArrayList<>(entities.length);
        for (final DynamicObject entity : entities) {
            msgResendIds.add(entity.getLong("id"));
        }
        if (!msgResendIds.isEmpty()) {
            // The count is stored as a string, so three records give "3".
            this.getOption().setVariableValue("resend", String.valueOf(msgResendIds.size()));
        }
        // 修改消息状态为待重新发送
        MsgTrackHelper.updateMsgTrackByResend(msgResendIds);
        //获取消息日志id
        final List<Long> msgLogIds = MsgTrackHelper.queryMsgLogIdById(msgResendIds);
        //重新发送消息
        CfgMessageService.resendMsgByMsgLogId(msgLogIds);
        //更新标准招聘活动面试者信息状态
        MessageTrackService.getInstance().updateStdRsmActInfo(msgResendIds);
    }
}
