/*
 * Envelope whose obj holds a notice text, a showFlag, a list of message strings, a title and a
 * publishDate.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class StartNoticeRes {
    public int code;
    public boolean succ;
    public String msg;

    public StartNoticeObj obj;

    public static class StartNoticeObj {
        public String notice;
        public boolean showFlag;
        public ArrayList<String> messageList;
        public String publishDate;
        public String title;
    }


}
