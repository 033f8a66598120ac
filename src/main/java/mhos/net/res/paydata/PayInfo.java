/*
 * Holds one in-clinic prescription's detail: department, doctor, total cost and its Cost line
 * items.
 */
package mhos.net.res.paydata;

import java.io.Serializable;
import java.util.List;

/**
 * 诊间支付处方详情
 */
public class PayInfo implements Serializable {
    public String deptname;//科室
    public String docname;//医生
    public String totalcost;//总金额
    public List<Cost> list;//费用明细
}
