/*
 * General order request; PhysicalOrderDetailTask sends it with its service set. Its fields cover
 * an order id, the logged-in user, a pay provider, an order number, a code and an id.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class OrderReq extends MBaseReq {
    private String orderId;
    private String loginUserId;
    /**
     * Unlike the fields around it, this one is public as well as having accessors, so callers may
     * set it either way.
     */
    public String rewardOrderId;

    private String payProvider;
    private String orderNumber;
    /**
     * A String here, unlike the int code in OrderPaySuccessReq.
     */
    private String code;
    private String id;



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


    public String getRewardOrderId() {
        return rewardOrderId;
    }

    public void setRewardOrderId(String rewardOrderId) {
        this.rewardOrderId = rewardOrderId;
    }


    @Override
    public String toString() {
        // Prints six fields but not rewardOrderId, so a logged request does not show that value.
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
