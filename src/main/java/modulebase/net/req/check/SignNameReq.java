/*
 * Carries a signature image as Base64 text together with the login user id.
 */
package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 手写签名：签名图片的 Base64
 */
public class SignNameReq extends MBaseReq {
    public String imageBase64;
    public String loginUserId;
}
