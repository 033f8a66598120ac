/*
 * Request body for the recipe order confirm service, carrying the delivery contact, address and
 * logistics choice. logisticsPrice is a primitive int, so it defaults to 0 when not set.
 */
package mroom.net.req.drugs;

import modulebase.net.req.MBaseReq;

/**
 * 确认订单（送药到家）
 */
public class ConfirmationOfOrderReq extends MBaseReq {

    public ConfirmationOfOrderReq() {
        service = "smarthos.recipe.order.confirm";
    }

    public String orderId;
    public String name;
    public String mobile;
    public String areaCode;
    public String address;
    public String logistics;
    public int logisticsPrice;
}
