/*
 * Coupon detail request body; couponId picks the coupon.
 */
package mmine.net.req.discount;

import modulebase.net.req.MBaseReq;

/**
 * 优惠券详情
 */
public class DiscountDetailsReq extends MBaseReq {
    public String couponId;

    public DiscountDetailsReq() {
        service = "smarthos.user.pat.coupon.info";
    }
}
