/*
 * Request body for adding a delivery address. The constructor runs the base constructor first,
 * then replaces the inherited source with ConstantsFood.SOURSE.
 */
package com.lorleren.mfood.net.req;

import com.lorleren.mfood.ui.event.ConstantsFood;

import modulebase.net.req.MBaseReq;

public class FoodAddAddressReq  extends MBaseReq {
     public String orderSource="android";
     public String addressId;
     public String customerMobile;
     public String departId;
     public String bedNo;
     public String customerName;
     public String loginUserId;

     public FoodAddAddressReq() {
         super();
         source= ConstantsFood.SOURSE;
     }
}
