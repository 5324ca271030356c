/*
 * Records a delay application on interviewer qualifications. After the base bill validators and
 * InterviewQualifyDelayApplyValidator run, each entity's primary key loads the matching
 * qualification record, whose extension-apply status is set to "A". All records are then written
 * in one updateDatas call.
 */
package kd.tsc.tsrbd.opplugin.web.interview;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRCoreBaseBillOp;
import kd.tsc.tsrbd.business.domain.interview.service.InterviewQualifyService;
import kd.tsc.tsrbd.opplugin.web.validator.interview.InterviewQualifyDelayApplyValidator;

public class InterviewQualifyDelayApplyOp extends HRCoreBaseBillOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        args.addValidator(new InterviewQualifyDelayApplyValidator());
    }

    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        if (dataEntities != null && dataEntities.length > 0){
            // The array matches the entities index for index, so qualifys[i] belongs to
            // dataEntities[i].
            DynamicObject[] qualifys = new DynamicObject[dataEntities.length];
            for (int i = 0; i < dataEntities.length; i++) {
                DynamicObject dynamicObject = dataEntities[i];
                // The operated entity and its qualification share a primary key; the result is
                // used without a null check, so a matching qualification must exist.
                DynamicObject interviewQualify = InterviewQualifyService.queryOne(dynamicObject.getPkValue());
                //设置面试官资格的延期申请状态
                interviewQualify.set("applyextstatus", "A");
                qualifys[i] = interviewQualify;
            }
            InterviewQualifyService.updateDatas(qualifys);
        }
    }
}
