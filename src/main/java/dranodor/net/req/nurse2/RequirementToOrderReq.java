package dranodor.net.req.nurse2;

import modulebase.net.req.MBaseReq;

/**
 * Turns a saved demand into an order. integral is a String here, like every other field.
 */
public class RequirementToOrderReq extends MBaseReq{
    /**
     * demandId : 需求单id
     * organizationId : 机构id
     * couponId : 优惠券id
     * integral : 积分
     */

    public String loginUserId;
    public String demandId;
    public String organizationId;
    public String couponId;
    public String integral;
}
