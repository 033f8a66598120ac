/*
 * Response bean with code, succ, msg and an obj holding two label groups. Each group carries a
 * title, a message and a list of label entries with name, code, id and the select and fixFlag
 * booleans.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class AllEditLabelsRes {
    public int code;
    public boolean succ;
    public String msg;
    public AllLabelsObj obj;

    public static class  AllLabelsObj{
        public MyLabels mySubject;
        public MyLabels recommendSubject;

    }

    public static class  MyLabels{
        public ArrayList<LabelsObj> dataList;
        public String title;
        public String message;
    }

    public static class LabelsObj{
        public String subjectCode;
        public String subjectName;
        public String subjectId;
        public boolean select;
        public boolean fixFlag;
    }
}
