/*
 * Two plain string fields; unlike several requests here, no constructor sets the inherited
 * service.
 */
package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 两要素实名认证：姓名、身份证号
 */
public class VarifyTwoReq extends MBaseReq {
    public String name;
    public String idNo;
}
