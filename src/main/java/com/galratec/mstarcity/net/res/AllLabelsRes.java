/*
 * Response bean whose list holds flat label entries with the same fields as the edit-label
 * entries, including the select and fixFlag booleans.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class AllLabelsRes {
    public int code;
    public boolean succ;
    public String msg;
    public ArrayList<AllLabelsObj> list;

    public static class AllLabelsObj{
        public String subjectCode;
        public String subjectName;
        public String subjectId;
        public boolean select;
        public boolean fixFlag;

    }
}
