/*
 * Paged coupon list request body, filtered by the couponStatus string.
 */
package mmine.net.req.discount;

import modulebase.net.req.MBasePageReq;

/**
 * 我的优惠券（分页），按状态：0 未使用，1 已使用，2 已过期
 */
public class DiscountReq extends MBasePageReq {
    public String couponStatus;

    public DiscountReq() {
        service = "smarthos.user.pat.coupon.list";
    }
}
