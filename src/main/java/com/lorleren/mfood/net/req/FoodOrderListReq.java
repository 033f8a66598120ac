/*
 * Paged, status-filtered order-list request. pageSize is an int defaulting to 4, unlike the String
 * page sizes in the other requests.
 */
package com.lorleren.mfood.net.req;

import com.lorleren.mfood.ui.event.ConstantsFood;

import modulebase.net.req.MBaseReq;

public class FoodOrderListReq extends MBaseReq {
    public String orderSource="android";
    public int pageSize=4;
    public String pageNo;
    public String loginUserId;
    public String status;
    public FoodOrderListReq() {
        super();
        source= ConstantsFood.SOURSE;
    }
}
