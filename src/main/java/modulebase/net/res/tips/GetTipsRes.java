/*
 * Response for booking notices: code, message, success flag and an object with a visit-notice
 * string plus three titled sections. The summary and consult reminders are plain string lists. The
 * drug-purchase section nests two levels: FreightObj groups with a title, each holding
 * FreightObjDe title-and-content entries.
 */
package modulebase.net.res.tips;

import java.util.ArrayList;

public class GetTipsRes {
    public int code;
    public String msg;
    public boolean succ;
    public GetTipsObj obj;

    public static class GetTipsObj {
        public String bookBeforeVisitReminder;//就诊须知
        public String summaryRemindTitle;//建档信息提醒Title
        public ArrayList<String> summaryRemindList;//建档信息提醒
        public String freightTitle;//购药信息Title
        public ArrayList<FreightObj> freightReminderList;//购药信息提醒
        public String bookRemindTitle;//问诊信息Title
        public ArrayList<String> bookRemindList;//问诊信息提醒
    }

    public static class FreightObj {
        public String title;
        public ArrayList<FreightObjDe> subList;
    }

    public static class FreightObjDe {
        public String title;
        public String content;
    }
}
