/*
 * Request body for the recipe order detail service, keyed by orderId.
 */
package mroom.net.req.drugs;

import modulebase.net.req.MBaseReq;

/**
 * 处方详情
 */
public class DrugPreDetailsReq extends MBaseReq {

    public DrugPreDetailsReq() {
        service = "smarthos.recipe.order.detail";
    }

    public String orderId;
}
