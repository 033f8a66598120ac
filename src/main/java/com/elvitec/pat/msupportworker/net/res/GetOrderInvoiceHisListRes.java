/*
 * Response model for invoice history. obj is a page whose dataList holds groups, and each group
 * pairs one invoiceInfo record with a list of OrderInvoiceObj records. The nested types implement
 * Serializable.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOrderInvoiceHisListRes {
    public int code;
    public String msg;
    public boolean succ;

    public GetOrderInvoiceObj obj;

    /**
     * One history group: invoiceInfo and the entries of list share the same OrderInvoiceObj shape.
     */
    public static class GetOrderInvoiceListHIsObj implements Serializable {
        public OrderInvoiceObj invoiceInfo;
        public ArrayList<OrderInvoiceObj> list;


    }

    /**
     * Unlike the other page wrappers, pageNum here is an int.
     */
    public static class GetOrderInvoiceObj implements Serializable {
        public boolean lastPage;//	是否是最后一页(true：是false：否)
        public int pageNum;//	当前一页页码
        public ArrayList<GetOrderInvoiceListHIsObj> dataList;
        public int amout;//	总条数

    }

    public static class OrderInvoiceObj implements Serializable {
        public String id;
        public String status;   // 状态
        public String statusDesc;   // 状态描述
        public String isOpenInvoice; //开票状态
        public String invoiceUp;//开票抬头
        public String taxIdentificationNumber;//税号
        public String invoicePhone;//发票抬头 联系电话
        public String invoiceEmail;//发票抬头 邮箱
        public String invoiceType;//发票类型
        public String invoiceUpContent;//开票信息
        public String openDay;//开票日期
        /**
         * openMoney is a double, while the amounts in GetOrderInvoiceListRes are ints.
         */
        public double openMoney;//开票金额
        public String invoiceContent;//发票内容
        public String operationType;
        public String batchId;
        /**
         * orderVo reuses the order type from GetOrderInvoiceListRes, so both responses describe an
         * order the same way.
         */
        public GetOrderInvoiceListRes.GetOrderInvoiceListObj orderVo;
        public String createTime;   // 申请日期
        public String applyTime;  // 开票申请时间


    }
}
