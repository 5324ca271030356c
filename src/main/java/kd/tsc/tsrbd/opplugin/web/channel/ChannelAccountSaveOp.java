/*
 * Adds an inline validator to the channel account save: each entity's password field is passed to
 * ChannelUtils.isChineseStr, and a true result adds an error message for that entity, stopping its
 * save.
 */
package kd.tsc.tsrbd.opplugin.web.channel;

import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.common.utils.ChannelUtils;

/**
 * @Description 渠道账号保存
 */
public class ChannelAccountSaveOp extends HRDataBaseOp {
	@Override
	public void onAddValidators(AddValidatorsEventArgs e) {
		e.addValidator(new AbstractValidator() {
			@Override
			public void validate() {
				ExtendedDataEntity[] dataEntities = getDataEntities();
				// One ChannelUtils instance serves the whole loop over the entities.
				ChannelUtils channelUtils = new ChannelUtils();
				for (ExtendedDataEntity data : dataEntities) {
					boolean chineseStr = channelUtils.isChineseStr(data.getDataEntity().getString("password"));
					if (chineseStr) {
						addErrorMessage(data, "密码不能有汉字");
					}
				}
			}
		});
	}
}
