/*
 * Request body for the pharmacy drug list of orderId at pharmacy takeHosId.
 */
package mroom.net.req.drugs;

import modulebase.net.req.MBaseReq;

/**
 * 药店取药清单
 */
public class DrugShopDetailsReq extends MBaseReq {

    public DrugShopDetailsReq() {
        service = "smarthos.recipe.order.pharmacy.drugs";
    }

    public String orderId;
    public String takeHosId;
}
