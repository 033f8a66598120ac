/*
 * Serializable payment details taken from a hospital service web page, all kept as strings.
 */
package dranodor.ui.bean;

import java.io.Serializable;

/**
 * 医院服务网页带来的支付信息（tyapp://medical/orderPay?{json}）
 */
public class PayBean implements Serializable {
    //金额（元）
    public String price;
    public String orderId;
    public String orderType;
    public String hospitalId;
}
