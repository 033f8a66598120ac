/*
 * Request body for paying a recipe order, by order id, channel, coupon and health points.
 */
package mroom.net.req.drugs;

import modulebase.net.req.MBaseReq;

public class DrugPayReq extends MBaseReq {

    public String service = "smarthos.recipe.order.pay";

    public String orderId;

    public String tradeChannel;

    public String patCouponId;

    /**
     * 健康积分可用
     */
    public int patIntegralNum;

    public String openid;
}
