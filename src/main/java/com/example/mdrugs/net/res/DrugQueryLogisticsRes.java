package com.example.mdrugs.net.res;

import java.util.ArrayList;

/**
 * 物流跟踪
 */
public class DrugQueryLogisticsRes {
    private int code;
    public int getCode() {
        return code;
    }
    private String msg;
    public String getMsg() {
        return msg;
    }
    private DrugLogistics obj;
    public DrugLogistics getObj() {
        return obj;
    }
    public static class DrugLogistics {
        private String expressName;
        public String getExpressName() {
            return expressName;
        }
        private String trackNumber;
        public String getTrackNumber() {
            return trackNumber;
        }
        private ArrayList<DrugLogisticsDes> list;
        public ArrayList<DrugLogisticsDes> getList() {
            return list;
        }
    }

    public static class DrugLogisticsDes {
        private String date;
        public String getDate() {
            return date;
        }
        private String title;
        public String getTitle() {
            return title;
        }
        private String content;
        public String getContent() {
            return content;
        }
    }

}
