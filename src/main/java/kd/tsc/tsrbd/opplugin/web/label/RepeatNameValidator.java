/*
 * Checks on save that a label's name does not clash with an existing label, choosing the rule by
 * the labelcategory code. Individual labels are compared only with category "A" rows in
 * tsrbd_individuallabel created by the current user. Public labels are compared with category "B"
 * rows in tsrbd_publiclabel from any creator. Each lookup fetches at most one row. A row whose id
 * equals the record's own id counts as no clash, so re-saving a label under its existing name
 * passes.
 */
package kd.tsc.tsrbd.opplugin.web.label;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;
import kd.hr.hbp.common.cache.IHRAppCache;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tsrbd.common.enums.LabelCategoryEnum;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

import org.apache.commons.collections.CollectionUtils;

/**
 * 标签编辑-保存 -名称重复校验
 */
public class RepeatNameValidator extends HRDataBaseValidator {

    private static final String TSC_TSRBS_FORMPLUGIN = "tsc-tsrbs-formplugin";
    /**
     * Each validator instance holds its own query helper for each label entity.
     */
    private HRBaseServiceHelper ilServiceHelper   = new HRBaseServiceHelper("tsrbd_individuallabel");
    private HRBaseServiceHelper plServiceHelper   = new HRBaseServiceHelper("tsrbd_publiclabel");

    public RepeatNameValidator() {
    }

    @Override
    public void validate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            // A category that matches neither enum code gets no name check.
            String category = dynamicObject.getString("labelcategory");
            if (HRStringUtils.equals(LabelCategoryEnum.IL.getCode(), category)) {
                //个人标签
                this.validateILLabel(dataEntity, dynamicObject);
            }

            if (HRStringUtils.equals(LabelCategoryEnum.PL.getCode(),category)) {
                //公共标签
                this.validatePLLabel(dataEntity, dynamicObject);
            }
        }
    }

    private void validatePLLabel(ExtendedDataEntity dataEntity, DynamicObject dynamicObject) {
        List<QFilter> qFilters = new ArrayList<>();
        qFilters.add(new QFilter("labelcategory", "=", "B"));
        qFilters.add(new QFilter("name", "=", dynamicObject.getString("name")));
        String selectProperties = "id,number,createorg";
        // Only one matching row is fetched, with no sort order, and all later decisions use that
        // single row.
        DynamicObject[] dynamicObjects = plServiceHelper.query(selectProperties, qFilters.toArray(new QFilter[0]), "", 1);
        if (dynamicObjects.length > 0) {

            String id = dynamicObject.getString("id");
            String dbId = dynamicObjects[0].getString("id");
            // Equal ids mean the row found is the record currently being saved.
            if (HRStringUtils.equals(id, dbId)) {
                // 查到的是当前数据本身
                return;
            }
            DynamicObject dbCreateOrg = dynamicObjects[0].getDynamicObject("createorg");
            String dbNumber = dynamicObjects[0].getString("number");
            final IHRAppCache appCache = HRAppCache.get("tsc");
            // The cache key is the fixed prefix followed by the current user id, so each user has
            // their own set of org ids.
            Set<String> useOrgIds = appCache.get("app_key_tsc_tsrbd_public_label_use_orgs"
                    + TSCRequestContext.getUserId(), Set.class);
            // An absent or empty set also takes this branch. The message names the clashing
            // label's number and its creating org, so the user knows whose administrator can
            // change it.
            if (CollectionUtils.isEmpty(useOrgIds) || !useOrgIds.contains(dbCreateOrg.getString("id"))) {
                // 与公共标签A重名，请联系B管理员变更
                String msg = String.format(
                        ResManager.loadKDString("与%s公共标签重名，请联系%s管理员变更", "PublicLabelEdit_1", TSC_TSRBS_FORMPLUGIN),
                        dbNumber,
                        dynamicObjects[0].getDynamicObject("createorg").getString("name"));
                this.addErrorMessage(dataEntity, msg);
            }

            // This condition is the exact complement of the one above, so each clash adds exactly
            // one of the two messages.
            if (CollectionUtils.isNotEmpty(useOrgIds) && useOrgIds.contains(dbCreateOrg.getString("id"))) {
                // 名称已存在，请修改。
                String msg = ResManager.loadKDString("名称已存在，请修改。", "PublicLabelEdit_0", TSC_TSRBS_FORMPLUGIN);
                this.addErrorMessage(dataEntity, msg);
            }
        }

    }

    /**
     * 个人标签进行校验
     *
     * @param dataEntity
     * @param dynamicObject
     */
    private void validateILLabel(ExtendedDataEntity dataEntity, DynamicObject dynamicObject) {
        List<QFilter> qFilters = new ArrayList<>();
        qFilters.add(new QFilter("labelcategory", "=", "A"));
        // Filtering on the current user as creator means two different users can hold individual
        // labels with the same name.
        qFilters.add(new QFilter("creator", "=", Long.valueOf(TSCRequestContext.getUserId())));
        qFilters.add(new QFilter("name", "=", dynamicObject.getString("name")));
        String selectProperties = "id";
        DynamicObject[] dynamicObjects = ilServiceHelper.query(selectProperties, qFilters.toArray(new QFilter[0]), "", 1);
        // 同一个人创建的标签名称不能重复
        if (dynamicObjects.length > 0) {
            String id = dynamicObject.getString("id");
            String dbId = dynamicObjects[0].getString("id");
            if (HRStringUtils.equals(id, dbId)) {
                // 查到的是当前数据本身
                return;
            }

            // 名称已存在，请修改，自己创建不能重复
            addErrorMessage(dataEntity, ResManager.loadKDString("名称已存在，请修改。", "IndividualLabelEdit_0",
                    TSC_TSRBS_FORMPLUGIN));
        }
    }
}
