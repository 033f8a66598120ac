/*
 * Reply for an order's logistics: carrier name, tracking number and the list of steps.
 */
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

    /**
     * 一条物流：时间，标题和内容同服务说明
     */
    public static class DrugLogisticsDes extends DrugDetailsRes.DetailsRes.ServiceDes {
        /**
         * Each step inherits title and content from ServiceDes and adds only this date string, so
         * changing ServiceDes changes steps too.
         */
        private String date;
        public String getDate() {
            return date;
        }
    }

}
