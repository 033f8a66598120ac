/*
 * Carries no fields of its own, only the fixed logout service name.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 退出登录
 */
public class UserOutLoginReq extends MBaseReq {

    public UserOutLoginReq() {
        service = "smarthos.user.pat.logout";
    }
}
