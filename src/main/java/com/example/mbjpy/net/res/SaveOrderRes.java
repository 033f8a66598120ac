/*
 * Order-placement response that returns one PreOrderObj. The same PreOrderObj type is the entry
 * type of GetOrderListRes, so changing its fields affects both the placement result and the order
 * list. Each order holds OrderDrugObj lines, flags for refund, delete and review, money amounts as
 * doubles, and invoice and delivery fields that mirror SaveDrugOrderReq.
 */
package com.example.mbjpy.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveOrderRes {
    public int code;
    public String msg;
    public boolean succ;
    public PreOrderObj obj;

    public static class PreOrderObj implements Serializable {
        public String invalidTime;
        /**
         * freeShippingFlag is a String here, while GetTransFeeRes uses a boolean with the same
         * name.
         */
        public String freeShippingFlag;
        public boolean expressViewFlag;
        /**
         * 是否可以退款  true-可以退款   false-不可以退款
         */
        public boolean refundFlag;
        /**
         * 删除状态	true可删除
         */
        public boolean deleteFlag;
        /**
         * 是否评价	true已评价
         */
        public boolean reviewFlag;
        public String distributionMode;
        /**
         * pickupAddress comes back as one String, while SaveDrugOrderReq and SaveOrderReq send it
         * as a list of strings.
         */
        public String pickupAddress;
        public String buyerMessage;
        public String isInvoice;
        public String invoiceType;
        public String invoiceRise;
        public String invoiceContent;
        public String companyName;
        public String identificationNumber;
        public String email;
        public String distributionCompany;
        public String createTime;
        /**
         * The six money fields below are doubles, while totalAmount further down is a String.
         */
        public double actualPayable;
        public double discountPayable;
        public double amountPayable;
        public double totalDrugsPayable;
        public double totalPayable;
        public double distributionMoney;
        public ArrayList<String> customerSupportList;
        public ArrayList<OrderDrugObj> detailList;
        public String id;
        public String orderNumber;
        public String status;
        public String statusDesc;
        public String loginUserId;
        public String receiptId;
        public String patName;
        public String patAge;
        public String patSex;
        public String patIdcard;
        public String receiptName;
        public String receiptPhone;
        public String receiptAddress;
        public String totalAmount;
        public String hosName;
        public String orderType;
        public String formatOrderNumber;
        public String hisDeliverSn;
        public String hosId;
    }

    /**
     * One drug line of an order. Unlike PreCenterObj, drugsAmount is an int here. healthInfo,
     * diagnosedDisease and prescriptionImages are single Strings, although SaveInfosReq sends them
     * as lists.
     */
    public static class OrderDrugObj implements Serializable {
        public String id;
        public String orderNumber;
        public String orderId;
        public String prescriptionId;
        public String consultId;
        public String hosId;
        public String hosName;
        public String docId;
        public String docName;
        public String docMobile;
        public String docDept;
        public String juniorPharmacistId;
        public String juniorPharmacistName;
        public String loginUserId;
        public String userCommonPatName;
        public String userCommonPatId;
        public String userCommonPatIdcard;
        public String userCommonPatMobile;
        public double totalPrice;
        public int drugsAmount;
        public String prescriptionNumber;
        public String drugsName;
        public String drugsId;
        public String iconUrl;
        public String unitName;
        public String createTime;
        public String invalidTime;
        public String drugsPrice;
        public String healthInfo;
        public String diagnosedDisease;
        public String prescriptionImages;
        public String physicianId;
        public String physicianName;
        /**
         * Typed as Object, so callers must inspect or cast it before reading any answers.
         */
        public Object qaAnswerList;
        public String classificationId;
        public String classificationName;
    }
}
