/*
 * Request that checks cart entries or a single menu item before ordering. The constructor sets
 * source after super().
 */
package com.lorleren.mfood.net.req;

import com.lorleren.mfood.ui.event.ConstantsFood;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class FoodCartCheckReq extends MBaseReq {
    public String orderSource="android";

    public String loginUserId;
    public String spec;
    public int number;
    public ArrayList<String> shopCartIds;
    public String weekMenuId;

    public FoodCartCheckReq() {
        super();
        source= ConstantsFood.SOURSE;
    }
}
