/*
 * The constructor fixes the point-adding service; if left unset, walkNum stays 0 and walkDate
 * stays null, as Java defaults.
 */
package modulebase.net.req.integral;

import java.util.Date;

import modulebase.net.req.MBaseReq;

/**
 * 添加积分：integralType 为 WALK 时带步数和日期
 */
public class MBaseIntegralUpdateReq extends MBaseReq {
    public String integralType;
    public int walkNum;
    public Date walkDate;

    public MBaseIntegralUpdateReq() {
        service = "smarthos.integral.pat.add";
    }
}
