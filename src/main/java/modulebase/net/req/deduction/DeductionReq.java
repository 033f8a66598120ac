/*
 * The constructor fixes the deduction-info service; fee is an int in cents, so 12.50 yuan is sent
 * as 1250.
 */
package modulebase.net.req.deduction;

import modulebase.net.req.MBaseReq;

/**
 * 支付前的抵扣信息（可用积分、优惠券数）：业务类型、业务id、金额（分）
 */
public class DeductionReq extends MBaseReq {
    public String bizType;
    public String bizId;
    public int fee;

    public DeductionReq() {
        service = "smarthos.user.pat.deduction.info";
    }
}
