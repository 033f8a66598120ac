/*
 * Response bean for a paged list, where obj carries lastPage, a string pageNum, an int amout and
 * the order entries. Both nested types implement Serializable, so a page or an entry can be put
 * into an Intent or Bundle as a serializable extra, while the outer wrapper cannot.
 */
package com.galratec.mstarcity.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class ExchangeOrderListRes {
    public int code;
    public boolean succ;
    public String msg;
    public ExchangeOrderListObj obj;
    public static class ExchangeOrderListObj implements Serializable {
        public boolean lastPage;
        public String pageNum;
        public int amout;
        public ArrayList<ExchangeOrderObj> dataList;
    }

    public static class ExchangeOrderObj implements Serializable{

        public String appointmentDate;

        public String validDays;

        public String slotName;

        public String orderNumber;

        public String auditReason;

        public String serviceId;

        public String thumbnailUrlss;

        public String qrcodeUrl;

        public String departName;

        public String patMobile;

        public String serviceType;

        public String id;

        public String serviceName;

        /**
         * exchangeStar is the only numeric field of an entry; every other field, prices and times
         * included, is kept as a string.
         */
        public int exchangeStar;

        public String status;

        public String patName;

        public String endTime;

        public String appointmentTime;

        public String thumbnailUrl;

        public String servicePrice;

        public String startTime;

        public String createTime;

        public String loginUserId;

        public String delFlag;

        public String statusDesc;

        public String exchangeUserId;

        public String appointmentNumber;

        public String cancelFlag;

        public String selfFlag;
        public String tenantId;
    }
}
