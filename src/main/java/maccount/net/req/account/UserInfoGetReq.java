/*
 * Asks for the user by loginUserId under a fixed service name.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 获取当前用户信息
 */
public class UserInfoGetReq extends MBaseReq {
    public String loginUserId;

    public UserInfoGetReq() {
        service = "smarthos.user.pat.get";
    }
}
