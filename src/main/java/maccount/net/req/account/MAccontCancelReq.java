/*
 * Carries the user id and the signed phrase; no service is set in this class.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 注销账号（及注销提醒）入参，service 由请求类设置
 */
public class MAccontCancelReq extends MBaseReq {
    public String loginUserId;
    //签名后的注销口令
    public String cancelAccountPwd;
}
