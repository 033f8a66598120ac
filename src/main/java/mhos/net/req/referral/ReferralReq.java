/*
 * Requests referral records for a patient's identity card, extending MBasePageReq.
 */
package mhos.net.req.referral;

import modulebase.net.req.MBasePageReq;

/**
 * 转诊记录
 */
public class ReferralReq extends MBasePageReq {

    public ReferralReq() {
        service = "smarthos.yygh.referral.records.list";
    }
    //身份证
    public String patIdcard;
}
