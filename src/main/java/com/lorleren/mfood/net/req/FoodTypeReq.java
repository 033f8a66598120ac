/*
 * Paged menu query by meal type, category and showDate. All paging values are Strings, and the
 * constructor sets source after super().
 */
package com.lorleren.mfood.net.req;

import com.lorleren.mfood.ui.event.ConstantsFood;

import modulebase.net.req.MBaseReq;

public class FoodTypeReq extends MBaseReq {
    public String mealtype;
    public String pageSize;
    public String pageNo;
    public String orderSource="android";
    public String categoryId;
    public String showDate;
    public String loginUserId;
    public FoodTypeReq() {
        super();
        source= ConstantsFood.SOURSE;
    }
}
