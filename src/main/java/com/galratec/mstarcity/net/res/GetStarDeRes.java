/*
 * Response bean whose obj holds a minStarDate, a list of date and star-count entries, and a list
 * of day records. Each day record nests its own dataList of hourMinute events with their star
 * counts.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetStarDeRes {
    public int code;
    public boolean succ;
    public String msg;
    public GetStarDeObj obj;
    public static class GetStarDeObj{
        public String minStarDate;
        public ArrayList<DataObj> dataList;
        public ArrayList<DayStarObj> detailRecordList;
    }

    public static class DataObj {
        public String date;
        public String starNum;
        public String simpleDate;
    }

    public static class DayStarObj{
        public String date;
        public String starNum;
        public String simpleDate;
        /**
         * extend starts false in every newly constructed day record.
         */
        public boolean extend=false;
        public ArrayList<DayStarDeObj> dataList;
        public String week;
    }

    public static class DayStarDeObj{
        public String hourMinute;
        public String eventName;
        public String starNum;
    }
}
