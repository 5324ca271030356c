/*
 * Registers ChannelAccountDeleteValidator, so every channel account delete is checked by that
 * validator before it runs.
 */
package kd.tsc.tsrbd.opplugin.web.channel;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.opplugin.web.validator.channel.ChannelAccountDeleteValidator;

/**
 * @Description 渠道账号删除操作插件
 */
public class ChannelAccountDeleteOp extends HRDataBaseOp {

	@Override
	public void onAddValidators(AddValidatorsEventArgs args) {
		args.addValidator(new ChannelAccountDeleteValidator());
	}
}
