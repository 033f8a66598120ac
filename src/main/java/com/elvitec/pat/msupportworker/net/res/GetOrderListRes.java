/*
 * Response for one page of orders. SupportOrderDetails is also the order type in order details,
 * reorder and save-order responses, so its fields serve all four.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 护工月嫂订单列表
 */
public class GetOrderListRes {
    public int code;
    public String msg;
    public SupportOrderObj obj;

    public static class SupportOrderObj {
        public ArrayList<SupportOrderDetails> carerOrderList;
        /**
         * Tells the caller whether this page is the last one.
         */
        public boolean lastPage;
    }

    /**
     * 订单
     */
    public static class SupportOrderDetails implements Serializable {
        public String id;
        public String orderNumber;
        /**
         * Kept as text; SupportOrderAdapter shows the pay button only when it equals "0".
         */
        public String status;//0待支付 1已支付 2服务中 3已完成 4已评价 8已取消 9 10
        public String changeStatus;//状态文字
        public String freeOrderType;//1记账 2免单
        public String isShowFreeButton;
        public String isShowRenewal;
        /**
         * A primitive long, so it is 0 if never set.
         */
        public long remainingSeconds;//支付剩余秒数
        public String amountPayable;//应付（分）
        /**
         * Amounts are strings; SupportOrderAdapter divides actualPayable by 100 for display, e.g.
         * "12345" shows as 123.45.
         */
        public String actualPayable;//实付（分）
        public String serviceName;
        public String serviceTypeValue;
        public String type;
        public String serviceMonth;
        public String serviceTime;
        public String serviceEndTime;
        public String expectDateStr;
        public String name;
        public String phone;
        public String patientRelationship;
        public String serviceAddressType;
        public String address;
        public String carerHospitalName;
        public String deptName;
        public String bedNumber;
        public String remark;
        public String createTime;
    }
}
