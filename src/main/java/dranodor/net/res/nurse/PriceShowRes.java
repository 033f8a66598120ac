/*
 * Response for a price listing. The code, message and success flag wrap one PriceShowObj. That
 * object holds a page of DataShowObj rows, the page number and amout, a list of DrugShowObj
 * entries, and a last-page flag.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class  PriceShowRes {
    public int code;
    public String msg;
    public boolean succ;
    public PriceShowObj obj;

    public static class PriceShowObj {
        public ArrayList<DataShowObj> dataList;
        public String pageNum;
        public int amout;
        public ArrayList<DrugShowObj> projectList;
        public boolean lastPage;
    }
    public static class DataShowObj {
        public String itemName;
        public String id;
        public String creatorId;
        /**
         * Price and unit arrive as strings, not numbers, so parse them before doing any
         * arithmetic.
         */
        public String itemPrice;
        public String itemUnit;
        public String manufactureName;
        public String projectType;
        public String creatorType;
        public String createTime;

    }
    public static class DrugShowObj {
        public String showName;
        public String sourceFileUrl;
        public String projectType;
        public String count;
        public String selected;
        public boolean downFlag;
    }
}
