/*
 * Identifies an order to act on by its number, together with the user and the payment provider
 * chosen for it.
 */
package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 订单请求实体
 *
 */
public class OrderReq extends MBaseReq {


    /**
     * payProvider  支付方式  ALIPAY：支付宝支付 WXPAY：微信支付
     * orderNumber
     */
    private String orderNumber;

    /**
     * toString reads loginUserId and payProvider, which are declared further down, and this works
     * because instance fields are in scope in the whole class body.
     */
    @Override
    public String toString() {
        return "OrderReq{" +
                "orderNumber='" + orderNumber + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", payProvider='" + payProvider + '\'' +
                '}';
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    private String loginUserId;
    /**
     * The class comment gives "ALIPAY" or "WXPAY" as values, and nothing here checks the string.
     */
    private String payProvider;

    public String getPayProvider() {
        return payProvider;
    }

    public void setPayProvider(String payProvider) {
        this.payProvider = payProvider;
    }
}
