package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 登录入参：密码登录填 patPassword，验证码登录填 cid 和 captcha（service 由 LoginRequest 设置）
 */
public class MAccontLoginBeanReq extends MBaseReq {
    public String patMobile;
    //加密后的密码
    public String patPassword;
    //验证码id
    public String cid;
    //验证码
    public String captcha;
    //推送的 clientid
    public String deviceId;
}
