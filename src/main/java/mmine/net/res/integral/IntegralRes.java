/*
 * Holds the user's point totals, which arrive as strings with unknown JSON fields ignored. The two
 * getters, kept out of JSON by @JsonIgnore, turn them into ints, passing 0 to NumberUtil.parseInt
 * as the fallback.
 */
package mmine.net.res.integral;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.NumberUtil;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegralRes {

    /** (当前)用户可用积分 */
    public String useIntegral;

    /** (当前)用户当年积分 */
    public String nowYearIntegral;


    @JsonIgnore
    public int getIntegral() {
        return NumberUtil.parseInt(useIntegral, 0);
    }


    @JsonIgnore
    public int getYearIntegral() {
        return NumberUtil.parseInt(nowYearIntegral, 0);
    }

}
