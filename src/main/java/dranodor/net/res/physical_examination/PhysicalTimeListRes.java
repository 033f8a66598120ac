/*
 * Holds bookable times grouped by day. The reply's list has one entry per shown date, and each
 * entry holds time slots that give start, end and display strings. Only showTimeStr can be changed
 * after the reply is built.
 */
package dranodor.net.res.physical_examination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class PhysicalTimeListRes implements Serializable {
    private int code;
    private ArrayList<PhysicalTimeListRes.PhysicalTime> obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public ArrayList<PhysicalTimeListRes.PhysicalTime> getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }

    public static class PhysicalTime implements Serializable {
        /**
         * May be null or empty for a given day.
         */
        private ArrayList<PhysicalTimeListRes.PhysicalTimeDetails> timeList;
        private String showDate;

        public ArrayList<PhysicalTimeListRes.PhysicalTimeDetails> getTimeList() {
            return timeList;
        }

        public String getShowDate() {
            return showDate;
        }
    }

    public static class PhysicalTimeDetails implements Serializable {
        /**
         * Start and end are plain text, not parsed dates.
         */
        private String endDate;
        private String startDate;
        private String showTimeStr;
        private String showTime;

        public String getEndDate() {
            return endDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getShowTimeStr() {
            return showTimeStr;
        }

        /**
         * The only setter here; it changes the slot in place, so every holder of the same object
         * sees the new text.
         */
        public void setShowTimeStr(String showTimeStr) {
            this.showTimeStr = showTimeStr;
        }

        public String getShowTime() {
            return showTime;
        }
    }
}
