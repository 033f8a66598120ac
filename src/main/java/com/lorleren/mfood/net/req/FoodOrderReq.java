/*
 * Payment request naming the order, the user and the pay provider, reachable through its public
 * fields or its getters and setters. It declares no constructor, so source stays as MBaseReq's
 * constructor leaves it.
 */
package com.lorleren.mfood.net.req;

import modulebase.net.req.MBaseReq;

public class FoodOrderReq  extends MBaseReq {
   public String payProvider;
    public String loginUserId;
    public String orderId;
    public String isScanCodePay="0";

    public String getIsScanCodePay() {
        return isScanCodePay;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayProvider() {
        return payProvider;
    }

    public void setIsScanCodePay(String isScanCodePay) {
        this.isScanCodePay = isScanCodePay;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayProvider(String payProvider) {
        this.payProvider = payProvider;
    }
}
