/*
 * Response bean with star totals on two levels. obj has a title, totalStar and completeStar as
 * strings plus task items, and each item repeats those with a completeFlag and a messageList.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetTaskRes {
    public int code;
    public boolean succ;
    public String msg;
    public GetTaskObj obj;
    public static class GetTaskObj{
        public String title;
        public String totalStar;
        public String completeStar;
        public ArrayList<TaskObj> itemList;
    }

    public static class TaskObj{
        public ArrayList<String> messageList;
        public boolean completeFlag;
        public String totalStar;
        public String completeStar;
        public String title;
    }
}
