/*
 * Holds a pre-settlement result: the order id ddid and the amount due, in yuan.
 */
package mhos.net.res.paydata;

import java.io.Serializable;

/**
 * 诊间支付预结算
 */
public class ClinicPayPreSettlement implements Serializable {
    public String ddid;//订单id
    public String amount;//应付金额（元）
}
