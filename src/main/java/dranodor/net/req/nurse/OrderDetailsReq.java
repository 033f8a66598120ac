/*
 * Identifies an order detail plus whether it is a parent order; orderDetailId has two pairs of
 * accessors.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class OrderDetailsReq extends MBaseReq {
    private String orderDetailId;
    private String isParentOrder;

    /**
     * Alias for orderDetailId: after setOrderId("A"), both getOrderId and getOrderDetailId return
     * "A", and setOrderDetailId overwrites the same field.
     */
    public String getOrderId() {
        return orderDetailId;
    }

    public String getIsParentOrder() {
        return isParentOrder;
    }

    public void setIsParentOrder(String isParentOrder) {
        this.isParentOrder = isParentOrder;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setOrderId(String orderId) {
        this.orderDetailId = orderId;
    }

    @Override
    public String toString() {
        return "OrderDetailsReq{" +
                "orderDetailId='" + orderDetailId + '\'' +
                ", isParentOrder='" + isParentOrder + '\'' +
                '}';
    }
}
