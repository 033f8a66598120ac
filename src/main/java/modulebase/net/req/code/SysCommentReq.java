/*
 * The constructor fixes the inherited service to the string-parameter lookup, so callers only fill
 * key.
 */
package modulebase.net.req.code;

import modulebase.net.req.MBaseReq;

/**
 * 后台公共配置（按 key 取一个字符串，例如协议名、客服电话）
 */
public class SysCommentReq extends MBaseReq {
    public String key;

    public SysCommentReq() {
        service = "smarthos.system.param.string";
    }
}
