/*
 * Payment request for an existing order; payProvider takes "wx" or "alipay" per its comment.
 */
package mhos.net.req.register_new;

import modulebase.net.req.MBaseReq;

public class HospitalRegistrationNewReq extends MBaseReq {

    //本地用户id
    public String loginUserId;
    //订单id
    public String orderid;
    //支付渠道  wx为微信支付   alipay为支付宝
    public String payProvider;

}
