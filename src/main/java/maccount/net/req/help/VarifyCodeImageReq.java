/*
 * Sends the phone, the image's businessId and the typed answer; no service is set in this class.
 */
package maccount.net.req.help;

import modulebase.net.req.MBaseReq;

/**
 * 校验图形验证码：图片的 businessId 和用户算出的结果
 */
public class VarifyCodeImageReq extends MBaseReq {
    public String patMobile;
    public String businessId;
    public String calculationResult;
}
