/*
 * Checks whether an interviewer qualification may be extended. For each record it reloads the
 * stored qualification by primary key and tests the persisted values rather than the submitted
 * ones.
 */
package kd.tsc.tsrbd.opplugin.web.validator.interview;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.login.utils.DateUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tsrbd.business.domain.interview.service.InterviewQualifyService;

/**
 *@Description: 面试官资格延期操作校验器
 */
public class InterviewQualifyDelayApplyValidator extends HRDataBaseValidator {

	@Override
	public void validate() {
		ExtendedDataEntity[] dataEntities = this.getDataEntities();
		if (dataEntities != null) {
			for (ExtendedDataEntity dataEntity : dataEntities) {
				handle(dataEntity);
			}
		}

	}

	public void handle(ExtendedDataEntity dataEntity) {
		DynamicObject entry = dataEntity.getDataEntity();
		DynamicObject interviewQualify = InterviewQualifyService.queryOne(entry.getPkValue());
		Date expireTime = interviewQualify.getDate("expiretime");
		String enable = interviewQualify.getString("enable");
		String applyextstatus = interviewQualify.getString("applyextstatus");
		Date now = new Date();
		String errMsg = "";
		// Conditions are tested in order and only the first match adds a message: disabled,
		// already expired, expiry more than a month away, or an extension already applied for
		// (status A).
		if ("0".equals(enable)) {
			errMsg = ResManager.loadKDString("数据已经禁用，请先启用后再延期。", "InterviewerHelper_7", "tsc-tsrbd-business");
			this.addErrorMessage(dataEntity, errMsg);
		} else if (expireTime.getTime() < now.getTime()) {
			errMsg = ResManager.loadKDString("数据已过期，延期失败", "InterviewerHelper_2", "tsc-tsrbd-business");
			this.addErrorMessage(dataEntity, errMsg);
		} else if (DateUtils.addMonths(expireTime, -1).getTime() > now.getTime()) {
			errMsg = ResManager.loadKDString("请距离到期日30天内再操作", "InterviewerHelper_3", "tsc-tsrbd-business");
			this.addErrorMessage(dataEntity, errMsg);
		} else if ("A".equals(applyextstatus)) {
			errMsg = ResManager.loadKDString("您已操作过申请延期", "InterviewerHelper_9", "tsc-tsrbd-business");
			this.addErrorMessage(dataEntity, errMsg);
		}
	}

}
