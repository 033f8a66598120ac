/*
 * Requests paying an existing order again with a chosen pay provider for the logged-in user.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class OrderRepayReq extends MBaseReq {
    private String orderCatchId;
    private String loginUserId;
    private String payProvider;

    @Override
    public String toString() {
        // Prints orderCatchId under its field name rather than as orderId.
        return "OrderRepayReq{" +
                "orderCatchId='" + orderCatchId + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", payProvider='" + payProvider + '\'' +
                '}';
    }

    public String getLoginUserId() {
        return loginUserId;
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

    /**
     * The order id is stored in orderCatchId; no accessor uses that field's name, so getOrderId
     * and setOrderId are the only way to reach it.
     */
    public String getOrderId() {
        return orderCatchId;
    }

    public void setOrderId(String orderId) {
        this.orderCatchId = orderId;
    }
}
