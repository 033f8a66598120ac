/*
 * Response grouping bookable start times by date: obj.dateList holds the days, and each day holds
 * its own timeList of slots.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可预约的服务开始时间：按日期分组的时间点
 */
public class StartTimeRes {
    public int code;
    public String msg;
    public StartTimeObj obj;

    /**
     * DateAdapter lists these dateList entries, with index 0 selected at first.
     */
    public static class StartTimeObj {
        public ArrayList<DateObj> dateList;
    }

    public static class DateObj implements Serializable {
        public String date;
        public ArrayList<TimeObj> timeList;
    }

    public static class TimeObj implements Serializable {
        public String showTime;//显示
        public String actDate;//提交的时间
        /**
         * A primitive boolean, so a slot that never had it set reads as false.
         */
        public boolean flag;//可选
    }
}
