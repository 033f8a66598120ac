/*
 * Holds a refund-application reply: the amount actually paid, the coupon and points amounts, the
 * expected refund, and whether a deduction applies along with its fee.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class ApplyRefundRes implements Serializable {
    public int code;
    public ApplyRefundRes.ApplyRefundObj obj;
    public String msg;

    public static class ApplyRefundObj implements Serializable {
        public double actuallyFee;
        public double couponMoney;
        public double integralNum;
        public double expectedRefundFee;
        public boolean deductionFlag;
        /**
         * Kept as text, while every other amount here is a double.
         */
        public String deductionFee;
    }
}
