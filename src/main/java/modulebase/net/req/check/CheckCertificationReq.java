package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 资质证书列表：qualificationType 为页面传入的类型（subject / service）
 */
public class CheckCertificationReq extends MBaseReq {
    public String qualificationType;
}
