/*
 * Response bean nesting three levels. obj holds a message and a list of month groups, each month
 * group holds its name fields and a dataList of records, and each record is five strings, star
 * included.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetQuesRecordRes {
    public int code;
    public boolean succ;
    public String msg;
    public GetQuesRecordObj obj;

    public static class GetQuesRecordObj{
        public String message;
        public ArrayList<QuesRecordMonthObj> list;
    }

    public static class QuesRecordMonthObj{
        public String monthName;
        public String cMonth;
        public String cYearMonth;
        public ArrayList<QuesRecordObj> dataList;
    }

    public static class  QuesRecordObj{
        public String subTitle;
        public String title;
        public String star;
        public String date;
        public String desc;
    }
}
