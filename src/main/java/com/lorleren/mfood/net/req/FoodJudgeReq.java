/*
 * Paged request for reviews of one menu item. pageSize defaults to the string "10", while the
 * caller must set pageNo.
 */
package com.lorleren.mfood.net.req;

import com.lorleren.mfood.ui.event.ConstantsFood;

import modulebase.net.req.MBaseReq;

public class FoodJudgeReq extends MBaseReq {
    public String pageNo;

    public FoodJudgeReq() {
        super();
        source= ConstantsFood.SOURSE;
    }
    public String pageSize="10";
    public String busMenuId;
    public String orderSource="android";
}
