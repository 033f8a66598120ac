package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 挂号下单；service 由调用方设置
 */
public class OrderReq extends MBaseReq {

    public OrderReq() {
        service = "smarthos.yygh.apiOrderService.register";
    }
    //机构代码
    public String orgid;
    //患者id
    public String patid;
    //就诊id
    public String patvisitid;
    //就诊卡号
    public String jzkh;
    //号源id
    public String numid;
    //排班id
    public String schid;
    //号别
    public String nattype;
}
