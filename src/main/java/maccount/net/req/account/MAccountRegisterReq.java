/*
 * Shared by both register steps, with the service fixed in the constructor. password is transient,
 * so Java serialization, and Gson by default, skip it, while patPassword carries the encrypted
 * form.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 注册入参。第一步填 phone、cid、captcha，作为 bean 传到资料页，资料页再填其余字段后提交
 */
public class MAccountRegisterReq extends MBaseReq {
    public String phone;
    public String cid;
    public String captcha;
    public String patName;
    public String patIdcard;
    //明文密码，只留在本机（存 PrefUtil），不发给服务端
    public transient String password;
    //加密后的密码
    public String patPassword;
    //邀请码
    public String invitationCode;
    //推送的 clientid
    public String deviceId;

    public MAccountRegisterReq() {
        service = "smarthos.user.pat.register";
    }
}
