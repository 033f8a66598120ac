/*
 * Request carrying one menu item with its spec, number and meal type. The constructor sets the
 * inherited source only after super() has run.
 */
package com.lorleren.mfood.net.req;

import com.lorleren.mfood.ui.event.ConstantsFood;

import modulebase.net.req.MBaseReq;

public class FoodAddInReq extends MBaseReq {
    public FoodAddInReq() {
        super();
        source= ConstantsFood.SOURSE;
    }
    public String weekMenuId;
    public String orderSource="android";
    public String spec;
    public int number;
    public String loginUserId;
    public String mealType;
    public boolean checked;

}
