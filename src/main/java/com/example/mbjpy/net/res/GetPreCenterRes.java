/*
 * Prescription-cart response made of a list of PreCenterObj entries, a TotalInfoObj of counts and
 * sums, and a drugHosId. GetPreCenterObj and its parts are Serializable. The same object is
 * embedded as cartInfo in ConsultRes.ConsultObj, so a change here also changes what the
 * consultation response carries.
 */
package com.example.mbjpy.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPreCenterRes {
    public int code;
    public String msg;
    public boolean succ;
    public GetPreCenterObj obj;

    public static class GetPreCenterObj implements Serializable {
        public ArrayList<PreCenterObj> list;
        public TotalInfoObj statInfo;
        /**
         * One hospital id for the whole cart, although each PreCenterObj also carries its own
         * hosId.
         */
        public String drugHosId;
    }

    /**
     * selected is the string "0" or "1" here, while SetPreSelectedReq sends a boolean.
     * prescriptionExpirationFlag is a real boolean. totalPrice is a double, while drugsPrice and
     * drugsAmount are strings.
     */
    public static class PreCenterObj implements Serializable {
        //订单id
        public String id;
        //订单号
        public String prescriptionId;
        //医院id
        public String hosId;
        //医院名字
        public String hosName;
        //医生id
        public String physicianId;
        //医生名字
        public String physicianName;
        //医生手机号
        public String docMobile;
        //医生科室
        public String docDept;
        //实习药师id
        public String juniorPharmacistId;
        //实习药师名字
        public String juniorPharmacistName;
        //用户id
        public String loginUserId;
        //就诊人姓名
        public String userCommonPatName;
        //就诊人id
        public String userCommonPatId;
        //就诊人身份证
        public String userCommonPatIdcard;
        //就诊人联系电话
        public String userCommonPatMobile;
        //药品金额
        public double totalPrice;
        //药品数量
        public String drugsAmount;
        //处方类型（1普通 6急诊）
        public String prescriptionNumber;
        //药品名字
        public String drugsName;
        //药品id
        public String drugsId;
        //处方图标
        public String iconUrl;
        //处方是否选中 0未选中  1选中
        public String selected;
        //处方药品单位
        public String unitName;
        //处方是否到期	TRUE-到期  FALSE-未到期
        public boolean prescriptionExpirationFlag;
        //处方到期描述
        public String prescriptionExpirationDesc;
        //单价
        public String drugsPrice;
        //失效时间
        public String invalidTime;

    }


    /**
     * Splits the totals into whole-cart figures and selected-only figures. totalAmount and
     * selectedTotalAmount count prescriptions, totalDrugsAmount and selectedDrugsTotalAmount count
     * drugs, and totalPrice and selectedTotalPrice sum money. For example, a cart of two
     * prescriptions with one selected gives totalAmount 2 and selectedTotalAmount 1.
     */
    public static class TotalInfoObj implements Serializable {
        //购买总药品数
        public int totalDrugsAmount;
        //已选剂量
        public int selectedDrugsTotalAmount;
        //已选总金额
        public double selectedTotalPrice;
        //购物车总处方数
        public int totalAmount;
        //已选总处方数
        public int selectedTotalAmount;
        //总金额
        public double totalPrice;
    }

}
