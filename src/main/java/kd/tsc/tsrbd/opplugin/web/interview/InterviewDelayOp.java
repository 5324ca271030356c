/*
 * Extends interviewer qualifications in the delay operation. After InterviewValidator checks the
 * entities, their primary keys are used to load qualification records and an error map from
 * InterviewQualifyService. Records whose id is in the error map are dropped. The rest get an
 * expiry date one year later and a blank extension-apply status, then are updated and sent
 * messages in one batch.
 */
package kd.tsc.tsrbd.opplugin.web.interview;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.login.utils.DateUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.interview.service.InterviewQualifyService;
import kd.tsc.tsrbd.opplugin.web.validator.interview.InterviewValidator;

/**
 * @Description 面试官延期操作
 */
public class InterviewDelayOp extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new InterviewValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        //面试官资格延期
        delayInterviewQualify(dataEntities);
    }

    /**
     * 到期面试官资格延期
     */
    private void delayInterviewQualify(DynamicObject[] dataEntities){
        if (dataEntities != null && dataEntities.length > 0){
            List<Long> idList = new ArrayList<>(20);
            for (DynamicObject dataEntity : dataEntities) {
                // The primary keys must be Long values, or this cast fails.
                idList.add((Long)dataEntity.getPkValue());
            }
            List<DynamicObject> dyList = InterviewQualifyService.selectByIdList(idList);
            Map<Long, String> errorMap = InterviewQualifyService.getQualifyErrorMap(idList);
            if (dyList != null && dyList.size() > 0){
                for (int i = 0; i < dyList.size(); i++) {
                    DynamicObject qualifyDyOb = dyList.get(i);
                    Date expireTime = qualifyDyOb.getDate("expiretime");
                    Long pkid = (Long) qualifyDyOb.getPkValue();
                    if (errorMap.containsKey(pkid)){
                        // The i-- after removal keeps the index on the element that shifted into
                        // slot i, so none is skipped: removing index 2 of 5 moves old index 3 to
                        // index 2, which is checked next.
                        dyList.remove(i--);
                    }else {
                        //到期日期+1年，延长资格期限
                        qualifyDyOb.set("expiretime", DateUtils.addYears(expireTime,1));
                        // 申请状态设置为空白
                        qualifyDyOb.set("applyextstatus", " ");
                    }
                }
                // Only when at least one record remains are the update and the messages issued;
                // messages go to the remaining records only, after their update.
                if (dyList.size()  > 0){
                    InterviewQualifyService.updateDatas(dyList.toArray(new DynamicObject[dyList.size()]));
                    InterviewQualifyService.sendMessages(dyList);
                }
            }
        }
    }
}
