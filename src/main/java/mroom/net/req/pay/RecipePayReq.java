/*
 * Request body for the invoice payment service. payId is sent with the visit identifiers, an
 * optional couponnumber and the paymode code.
 */
package mroom.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * 处方缴费
 */
public class RecipePayReq extends MBaseReq {

    public RecipePayReq() {
        service = "smarthos.yygh.ApiInvoiceService.payment";
    }

    public String orgid;
    public String patid;
    public String patvisitid;
    public String payId;
    public String couponnumber;
    //1 支付宝 3 微信
    public String paymode;
}
