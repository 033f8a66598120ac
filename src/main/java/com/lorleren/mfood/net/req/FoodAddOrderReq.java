/*
 * Request for placing an order. It holds cart entry ids, single-item fields (weekMenuId, spec,
 * number) and contact data, and the constructor overwrites the inherited source.
 */
package com.lorleren.mfood.net.req;

import com.lorleren.mfood.net.res.FoodOrderTimeListRes;
import com.lorleren.mfood.ui.event.ConstantsFood;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class FoodAddOrderReq  extends MBaseReq {
    public String orderSource="android";
    public String addressId;
    public String customerMobile;
    public String loginUserId;
    public String remark;
    public String takeWay;

    /**
     * Reuses FoodOrderTimeListRes.FoodOrderTimeChooseDe, so chosen time entries built from that
     * response can be sent back without conversion.
     */
    public ArrayList<FoodOrderTimeListRes.FoodOrderTimeChooseDe> takeRuleItemList;
    public ArrayList<String> shopCartIds;
    public String customerName;
    public String mealType;
    public String spec;
    public int number;


    public String takeTime;
    public String weekMenuId;

    public FoodAddOrderReq() {
        super();
        source= ConstantsFood.SOURSE;
    }
}
