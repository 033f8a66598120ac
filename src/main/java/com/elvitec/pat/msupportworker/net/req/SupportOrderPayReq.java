/*
 * Holds the ids and payment choice for an order-pay call. SupportOrderPayTask creates one, stamps
 * its service key and sends it as the body. The fields are private with getters and setters,
 * except rewardOrderId, which is public and written directly.
 */
package com.elvitec.pat.msupportworker.net.req;

import modulebase.net.req.MBaseReq;

public class SupportOrderPayReq extends MBaseReq {
    /**
     * Has no accessor, so it is set by direct field access. Gson writes non-transient fields
     * whatever their visibility, so it still goes into the body.
     */
    public String rewardOrderId;// 赏金订单id
    private String id;
    private String orderId;
    private String loginUserId;
    private String payProvider;
    private String orderNumber;
    private String code;

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getPayProvider() {
        return payProvider;
    }

    public void setPayProvider(String payProvider) {
        this.payProvider = payProvider;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Labelled OrderReq. It covers the six private fields in its own order, and rewardOrderId does
     * not appear.
     */
    @Override
    public String toString() {
        return "OrderReq{" +
                "orderId='" + orderId + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", payProvider='" + payProvider + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", code='" + code + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
