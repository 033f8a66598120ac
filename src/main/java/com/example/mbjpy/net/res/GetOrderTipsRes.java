package com.example.mbjpy.net.res;

import java.util.ArrayList;

/**
 * Order-notice response that holds a boolean drugsNoticeFlag alongside drugsNoticeInfo, a title
 * with a list of text lines.
 */
public class GetOrderTipsRes {
    public int code;
    public String msg;
    public boolean succ;
    public GetOrderTipsObj obj;

    public static class GetOrderTipsObj {
        public boolean drugsNoticeFlag;
        public GetOrderTipsObjDe drugsNoticeInfo;

    }

    public static class GetOrderTipsObjDe {
        public String title;
        public ArrayList<String> list;
    }
}
