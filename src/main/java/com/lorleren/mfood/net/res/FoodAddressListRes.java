/*
 * Response listing saved delivery addresses. Each FoodAddressObj carries the contact, department
 * and bed values that FoodAddAddressReq sends, plus its own id.
 */
package com.lorleren.mfood.net.res;

import java.util.ArrayList;

public class FoodAddressListRes {
    public int code;
    public boolean succ;
    public String msg;
    public ArrayList<FoodAddressObj> list;

    public static class FoodAddressObj {
        public String departId;
        public String userId;
        public String departName;
        public String departCode;
        public String customerMobile;
        public String bedNo;
        public String customerName;
        public String id;
    }
}
