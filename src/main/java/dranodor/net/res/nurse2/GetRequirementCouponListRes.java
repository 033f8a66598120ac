/*
 * Holds a status code, message and success flag, plus one payload with couponFlag and integralFlag
 * flags, an integral value, a show flag and a list of coupons, all as public fields with no
 * methods.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRequirementCouponListRes {
    public int code;
    public String msg;
    public boolean succ;
    public GetRequirementCouponListObj obj;

    /**
     * The payload and each coupon are Serializable, but the outer class is not.
     */
    public static class GetRequirementCouponListObj implements Serializable {
        public boolean couponFlag;
        public boolean integralFlag;
        public int integral;
        public boolean show;
        public ArrayList<CouponListObj> couponList;
    }

    public static class CouponListObj implements Serializable{
        public String id;
        public String patId;
        public String couponName;
        /**
         * fullMoney and reductionMoney are ints, so they cannot hold fractional amounts.
         */
        public int fullMoney;
        public int reductionMoney;
        public String couponType;
        public String source;
        public String createTime;
    }
}
