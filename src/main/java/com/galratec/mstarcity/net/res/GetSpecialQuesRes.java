/*
 * Response bean with a flat list of entries. specialSort and publishDate are strings, so any
 * ordering or date handling needs parsing first.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetSpecialQuesRes {
    public int code;
    public boolean succ;
    public String msg;
    public ArrayList<GetSpecialQuesObj> list;

    public static class GetSpecialQuesObj{
        public String specialCode;
        public String publishDate;
        public String specialTitle;
        public String specialSort;
        public String id;
    }
}
