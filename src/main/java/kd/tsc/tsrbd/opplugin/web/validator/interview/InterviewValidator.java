/*
 * Validates interviewer qualification records in one batch. After the base checks it gathers every
 * primary key, asks the qualification service once for an id-to-message map, and adds each mapped
 * message to its record.
 */
package kd.tsc.tsrbd.opplugin.web.validator.interview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tsrbd.business.domain.interview.service.InterviewQualifyService;

/**
 *@Description: 面试官资格校验器
 */
public class InterviewValidator extends HRDataBaseValidator {

	@Override
	public void validate() {
		super.validate();
		validateInterviewQualify(this.getDataEntities());
	}

	private void validateInterviewQualify(ExtendedDataEntity[] dataEntities) {
        if (dataEntities != null && dataEntities.length > 0) {
        	List<Long> idList = new ArrayList<>(20);
        	for (int i = 0; i < dataEntities.length; i++) {
                ExtendedDataEntity dataEntity = dataEntities[i];
        		// The primary key is cast to Long, so the entity must use a Long key; the lookup
        		// below uses the same cast.
        		idList.add((Long) dataEntity.getDataEntity().getPkValue());
			}
        	Map<Long, String> errorMap = InterviewQualifyService.getQualifyErrorMap(idList);
        	for (int i = 0; i < dataEntities.length; i++) {
        		ExtendedDataEntity dataEntity = dataEntities[i];
        		Long id = (Long) dataEntity.getDataEntity().getPkValue();
        		// Records whose id is absent from the map pass without a message.
        		if (errorMap.containsKey(id)) {
        			this.addErrorMessage(dataEntity, errorMap.get(id));
        		}
			}
        }
	}
}
