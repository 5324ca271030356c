// Stand-in for the platform's HR bill operation plug-in: the same hooks as HRDataBaseOp.
package kd.hr.hbp.opplugin.web;

public class HRCoreBaseBillOp extends HRDataBaseOp {
}
