/*
 * Cancellation request for an order or sub-order, with a reason in content and a refundType. The
 * constructor sets source after super().
 */
package com.lorleren.mfood.net.req;

import com.lorleren.mfood.ui.event.ConstantsFood;

import modulebase.net.req.MBaseReq;

public class FoodOrderCancelReq extends MBaseReq {
    public String orderSource="android";
    public String content;
    public String loginUserId;
    public String orderId;
    public String refundType;
    public String subOrderId;
    public FoodOrderCancelReq() {
        super();
        source= ConstantsFood.SOURSE;
    }
}
