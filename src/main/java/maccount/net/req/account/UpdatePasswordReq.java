/*
 * Fixed service name; sends the encrypted new password together with the SMS code id and code.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 更改登录密码：新密码（已加密）和验证码
 */
public class UpdatePasswordReq extends MBaseReq {
    public String patPassword;
    public String cid;
    public String captcha;

    public UpdatePasswordReq() {
        service = "smarthos.user.pat.password.update";
    }
}
