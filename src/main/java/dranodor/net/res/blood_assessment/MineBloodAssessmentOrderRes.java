/*
 * Describes a page of orders: a code, a message, and an obj that holds the page number, a
 * last-page flag, an int amount and the order list. MineOrderObj is also reused by
 * BloodAssessmentMineOrderDeRes and SearchOrderToPayRes, so any change to it reaches those
 * responses too.
 */
package dranodor.net.res.blood_assessment;

import java.io.Serializable;
import java.util.ArrayList;

public class MineBloodAssessmentOrderRes {
    public int code;
    public String msg;
    public MineBloodAssessmentOrderObj obj;

    public static class MineBloodAssessmentOrderObj implements Serializable {
        public String pageNum;
        public boolean lastPage;
        public int amount;
        public ArrayList<MineOrderObj> reportOrderList;
    }

    public static class MineOrderObj implements Serializable {
        public String id;
        public String loginUserId;
        public String reportId;
        public String reportName;
        public String orderNumber;
        public String thirdTradeNo;
        public String payChannel;
        public String amountPayable;
        public String actualPayable;
        public String payTime;
        public String createTime;
        public String patIdcard;
        public String patName;
        public String patMobile;
        public String status;
        /**
         * Unlike the other fields of this class, this one is an int; every money and time value
         * here is a String.
         */
        public int invalidSeconds;
        public String invalidTime;
    }
}
