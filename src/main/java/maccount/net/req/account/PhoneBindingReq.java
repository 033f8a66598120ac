/*
 * Changing the phone needs two code pairs, one for the current number and one for the new one; the
 * service name is fixed in the constructor.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 更换手机号：原手机号的验证码（cid、captcha），新手机号的验证码（newCid、newCaptcha）和新手机号
 */
public class PhoneBindingReq extends MBaseReq {
    public String cid;
    public String captcha;
    public String newCid;
    public String newCaptcha;
    public String patMobile;

    public PhoneBindingReq() {
        service = "smarthos.user.pat.mobile.update";
    }
}
