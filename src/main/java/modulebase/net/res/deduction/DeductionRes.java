/*
 * Holds the raw point and coupon counts as strings and turns them into an int and a display hint.
 * Both helpers are marked so that Jackson ignores them.
 */
package modulebase.net.res.deduction;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.NumberUtil;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeductionRes {
    public String maxUseIntegralNum;
    public String patCouponCount;

    @JsonIgnore
    public int getIntegral(){
        return NumberUtil.parseInt(maxUseIntegralNum,0);
    }
    @JsonIgnore
    public String getDiscountsCount(){
        // A count of zero or below gives an empty hint; for "3" the method returns "3个优惠券可用".
        if(NumberUtil.parseInt(patCouponCount)<=0){
            return "";
        }
        return patCouponCount+"个优惠券可用";
    }
}
