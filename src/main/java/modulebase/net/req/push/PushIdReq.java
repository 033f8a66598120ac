/*
 * Pairs a device id with its push token; the constructor fixes the token-save service.
 */
package modulebase.net.req.push;

import modulebase.net.req.MBaseReq;

/**
 * 上传推送（信鸽 TPNS）的设备令牌
 */
public class PushIdReq extends MBaseReq {
    public String deviceId;
    public String tpnsToken;

    public PushIdReq() {
        service = "smarthos.user.pat.push.token.save";
    }
}
