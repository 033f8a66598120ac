/*
 * Describes an order being confirmed or already placed. FoodCartCheckObj holds totals, contact and
 * status, with per-delivery OrderSubObj entries and dish lines typed as FoodTypeRes.FoodTypeDe.
 * Both classes implement Serializable, and Java serialization requires every non-transient field's
 * type, including list elements, to be serializable; FoodTypeDe implements Serializable for that
 * reason. FoodOrderListAllRes and FoodOrderListSendRes reuse these classes as their list entries.
 */
package com.lorleren.mfood.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class FoodCartCheckRes {
    public int code;
    public boolean succ;
    public String msg;
    public FoodCartCheckObj obj;

    public static class FoodCartCheckObj implements Serializable{
        public boolean cancel;
        public String customerName;
        public String customerMobile;
        public String orderType;
        /**
         * Most money amounts in this class are ints, but discountDeliveryMoney and discountMoney
         * are Strings, so arithmetic across them needs per-field conversion.
         */
        public int deliveryMoney;
        public String orderNo;
        public String shopId;
        public String remark;
        public boolean refund;
        public String mealType;
        public int orderSumMoney;
        public String takeWay;
        public String userName;
        public int totalMoney;
        public int packMoney;
        public String id;

        public String discountDeliveryMoney;
        public String discountMoney;
        public int sumMoney;
        public int realDeliveryMoney;
        public int realMoney;
        public String userId;
        public String departCode;
        public String bedNo;
        public int num;
        public String status;
        public String departName;
        public String createTime;

        public int realPackMoney;
        public int orderDiscountMoney;
        public int discountPackMoney;
        public boolean patient;

        public String weekMenuId;
        public String createBy;
        public String statusStr;
        public String addressId;
        public String spec;

        public String departId;
        public String createByName;
        public ArrayList<String> cartIds;

        public ArrayList<OrderSubObj> orderSubList;
        public ArrayList<FoodTypeRes.FoodTypeDe> orderDetailList;

    }
    public static class OrderSubObj implements Serializable{
        public String orderType;
        public String customerMobile;
        public int deliveryMoney;
        public String orderNo;
        public boolean cancel;
        public String remark;
        public boolean refund;
        public String mealType;
        public int orderSumMoney;
        public String takeWay;
        public int totalMoney;
        public int packMoney;
        public String id;

        public String discountDeliveryMoney;
        public String discountMoney;
        public int sumMoney;
        public int realDeliveryMoney;
        /**
         * realMoney and discountPackMoney are Strings here, while the same names are ints in
         * FoodCartCheckObj, so values can't be copied between the two classes without conversion.
         */
        public String realMoney;
        public String showDate;

        public String status;
        public String departName;
        public String createTime;

        public int realPackMoney;
        public int orderDiscountMoney;
        public String discountPackMoney;


        public String statusStr;
        public String takeTime;
        public String orderId;

        public String showWeekStr;
        public String customerName;
        public String mealTypeStr;

        public ArrayList<FoodTypeRes.FoodTypeDe> orderDetailList;

    }


}
