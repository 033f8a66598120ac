package modulebase.net.req.im;

import modulebase.net.req.MBaseReq;

/**
 * 取 IM 登录签名：用户 id
 */
public class GetImUserConfigReq extends MBaseReq {
    public String userId;
}
