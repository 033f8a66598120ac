/*
 * Request body naming a user, one glucose reading and the standard code to mark it with.
 */
package com.elvitec.pat.mhealthcare.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 给一条血糖读数打标记
 */
public class BloodSugarMarkReq extends MBaseReq {
    public String loginUserId;
    public String glucoseId;
    public String stdCode;
}
