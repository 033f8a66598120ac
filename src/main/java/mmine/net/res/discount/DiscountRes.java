/*
 * Coupon as sent by the server, with both amounts held as nullable Integers.
 */
package mmine.net.res.discount;

import java.io.Serializable;
import java.util.Date;

/**
 * 优惠券。金额单位为分；couponStatus "0" 未使用，"1" 已使用，"2" 已过期
 */
public class DiscountRes implements Serializable {
    public String id;
    public String couponName;
    public String couponDescribe;
    public String couponStatus;
    public Date startTime;
    public Date endTime;
    //减免金额（分）
    public Integer reductionMoney;
    //满多少可用（分）
    public Integer fullMoney;

    /**
     * A missing amount reads as 0, so callers need no null check; getFullMoney below works the
     * same way.
     */
    public Integer getReductionMoney() {
        return reductionMoney == null ? 0 : reductionMoney;
    }

    public Integer getFullMoney() {
        return fullMoney == null ? 0 : fullMoney;
    }
}
