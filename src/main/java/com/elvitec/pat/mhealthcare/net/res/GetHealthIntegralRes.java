/*
 * Response whose obj holds three point totals as strings, so callers format or parse them as
 * needed.
 */
package com.elvitec.pat.mhealthcare.net.res;

import modulebase.net.res.MBaseResult;

/**
 * 健康积分：可用积分、今日和累计的健康监测积分
 */
public class GetHealthIntegralRes extends MBaseResult {
    public GetHealthIntegralObj obj;

    public static class GetHealthIntegralObj {
        public String totalIntegral;
        public String todayHeathcareIntegral;
        public String totalHeathcareIntegral;
    }
}
