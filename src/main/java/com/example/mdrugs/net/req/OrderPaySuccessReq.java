/*
 * Reports a completed payment: the order number, the third-party trade number, a timestamp, the
 * payment provider and a result code.
 */
package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 订单请求实体
 *
 */
public class OrderPaySuccessReq extends MBaseReq {

    /**
     * <'out_trade_no'>: 商户订单号
     * <'third_trade_no'>: 第三方订单号
     * <'timestamp'>: 时间戳
     * <'pay_provider'>: 支付类型: 'WXPAY': 微信支付, 'ALIPAY': 支付宝支付
     */


    private String orderNumber;
    private String thirdTradeNo;
    private String timestamp;
    /**
     * The class comment lists 'WXPAY' and 'ALIPAY' as provider values, and nothing here checks the
     * string.
     */
    private String payProvider;
    /**
     * code starts at 0 and keeps that value unless setCode changes it.
     */
    private int code = 0;

    /**
     * The order number is stored in orderNumber but exposed as getOutTradeNo and setOutTradeNo and
     * printed as outTradeNo, matching the out_trade_no key in the class comment.
     */
    public String getOutTradeNo() {
        return orderNumber;
    }

    public void setOutTradeNo(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getThirdTradeNo() {
        return thirdTradeNo;
    }

    public void setThirdTradeNo(String thirdTradeNo) {
        this.thirdTradeNo = thirdTradeNo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPayProvider() {
        return payProvider;
    }

    public void setPayProvider(String payProvider) {
        this.payProvider = payProvider;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "OrderPaySuccessReq{" +
                "outTradeNo='" + orderNumber + '\'' +
                ", thirdTradeNo='" + thirdTradeNo + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", payProvider='" + payProvider + '\'' +
                ", code=" + code +
                '}';
    }

    public void setCode(int code) {
        this.code = code;
    }
}
