/*
 * Identity-check request fields; mode defaults to "R01" unless the caller overwrites it.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 描述：认证逻辑
 */
public class VarifyAuthReq extends MBaseReq {
    public String patId;
    public String bizSeq;
    public String idCardAuthData;
    public String mode = "R01";
}
