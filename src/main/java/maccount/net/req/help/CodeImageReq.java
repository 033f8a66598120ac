/*
 * Only the phone number is sent; no service is set here.
 */
package maccount.net.req.help;

import modulebase.net.req.MBaseReq;

/**
 * 获取短信验证码前的图形验证码
 */
public class CodeImageReq extends MBaseReq {
    public String patMobile;
}
