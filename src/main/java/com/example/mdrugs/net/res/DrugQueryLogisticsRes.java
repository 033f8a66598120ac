package com.example.mdrugs.net.res;

import java.util.ArrayList;

/**
 * 物流跟踪
 */
public class DrugQueryLogisticsRes extends DrugRes<DrugQueryLogisticsRes.DrugLogistics> {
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
