/*
 * Carries the fields posted to modify a patient profile. service has no default value, so the
 * sender must assign it before the request goes out.
 */
package lorrizo.net.req.cards;

import modulebase.net.req.MBaseReq;

public class CardModifyReq extends MBaseReq {

    public String service;
    public String commpatId; //	就诊人id
    public String commpatName;//	就诊人姓名
    public String commpatIdcard;//	身份证
    public String mobile;//	手机
    public String areaCode;//	区县code
    public String isDefault;//	是否设为默认就诊人
    public String captcha;//	验证码
    public String cid;// 区id
    public String orgid;
    public String patid;
    public String relationship;
    public String mobileno;
}
