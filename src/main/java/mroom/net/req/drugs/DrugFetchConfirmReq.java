/*
 * Request body for the take confirm service; it confirms the order named by orderId.
 */
package mroom.net.req.drugs;

import modulebase.net.req.MBaseReq;

/**
 * 确认收货/取药
 */
public class DrugFetchConfirmReq extends MBaseReq {

    public DrugFetchConfirmReq() {
        service = "smarthos.recipe.order.take.confirm";
    }

    public String orderId;
}
