/*
 * Sets the display flag of the selected label type records to "T" for the setdisplay operation, or
 * to "F" for any other operation key. It then gives the same flag to every tsrbd_publiclabel row
 * whose labeltype points at one of those records. AILabelValidator is registered in
 * onAddValidators to check organisation and current state. beginOperationTransaction then saves
 * the label types first and their public labels second, both through SaveServiceHelper.update.
 */
package kd.tsc.tsrbd.opplugin.web.label;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbd.business.domain.common.service.ServiceHelperCache;

/**
 * 标签类别设置显示/隐藏 <br>
 *
 * @Description: 设置标签类别及其公共标签的显示/隐藏状态
 */
public class AILabelSetDisplayOp extends HRDataBaseOp {
  private static final Log              logger                       = LogFactory.getLog(AILabelSetDisplayOp.class);

  @Override
  public void onAddValidators(final AddValidatorsEventArgs event) {
    event.addValidator(new AILabelValidator());
  }

  @Override
  public void onPreparePropertys(final PreparePropertysEventArgs args) {
    // 自定义，添加字段key
    args.getFieldKeys().add("display");
    // The validator reads display and org, and setDisplay writes display, so both fields must be
    // loaded onto the operation's data entities.
    args.getFieldKeys().add("org");
  }

  @Override
  public void beginOperationTransaction(final BeginOperationTransactionArgs args) {
    DynamicObject[] entities = args.getDataEntities();
    String opKey = args.getOperationKey();
    // 根据不同操作进行显示/隐藏
    setDisplay(entities, opKey);
  }

  /**
   * @Description: 设置显示/隐藏<br>
   * @param entities：操作数据集合<br>
   * @param opKey：操作（显示/隐藏）<br>
   */
  private void setDisplay(final DynamicObject[] entities, final String opKey) {
    // Any key other than setdisplay maps to "F", so a hide operation sets "F".
    String fDisplay = "setdisplay".equals(opKey) ? "T" : "F";
    //声明标签类别id列表对公共标签列表当中的类别id进行更新
    List<Object> labelTypeIds = new ArrayList<>(entities.length);
    for (final DynamicObject dynamicObject : entities) {
      // The ids are collected in the same pass that sets the flag, so the public-label query below
      // covers the same records being updated.
      labelTypeIds.add(dynamicObject.get("id"));
      dynamicObject.set("display", fDisplay);
    }
    //更新当前的标签类别表
    SaveServiceHelper.update(entities);
    //建立过滤对象
    QFilter filter = new QFilter("labeltype", "in", labelTypeIds);
    QFilter[] filters = {filter};
    //获取公共标签数据
    HRBaseServiceHelper helper = ServiceHelperCache.getHrBaseServiceHelper("tsrbd_publiclabel");
    // Full public label objects are loaded rather than queried fields, because they are changed
    // and saved back below.
    DynamicObject[] detailObjs = helper.loadDynamicObjectArray(filters);
    //更新标签信息
    for (DynamicObject dynamicObject : detailObjs) {
      dynamicObject.set("display", fDisplay);
    }
    // Public labels end up with the same flag as their label type.
    SaveServiceHelper.update(detailObjs);
  }
}
