/*
 * Carries only the login user id, set directly or through the setter; no service is set here.
 */
package maccount.net.req.construction_bank;

import modulebase.net.req.MBaseReq;

/**
 * 建设银行 H5 页面地址
 */
public class BankReq extends MBaseReq {
    public String loginUserId;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
