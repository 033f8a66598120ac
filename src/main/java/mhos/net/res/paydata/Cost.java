package mhos.net.res.paydata;

import java.io.Serializable;

/**
 * 诊间支付费用明细
 */
public class Cost implements Serializable {
    public String costname;//名称
    public String price;//单价
    public String itemnumber;//数量
    public String unit;//单位
    public String amount;//金额
}
