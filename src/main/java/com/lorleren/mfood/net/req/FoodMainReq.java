/*
 * Request carrying only the user id and order source. The constructor sets source after super().
 */
package com.lorleren.mfood.net.req;

import com.lorleren.mfood.ui.event.ConstantsFood;

import modulebase.net.req.MBaseReq;

public class FoodMainReq extends MBaseReq {
    public String orderSource="android";
    public String loginUserId;

    public FoodMainReq() {
        super();
        source= ConstantsFood.SOURSE;
    }

}
