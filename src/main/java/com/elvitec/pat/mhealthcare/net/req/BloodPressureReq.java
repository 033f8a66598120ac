/*
 * Request body with the user id and a period type string such as day or year.
 */
package com.elvitec.pat.mhealthcare.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 血压、血糖记录：按 day/week/month/year 取
 */
public class BloodPressureReq extends MBaseReq {
    public String loginUserId;
    public String periodType;
}
