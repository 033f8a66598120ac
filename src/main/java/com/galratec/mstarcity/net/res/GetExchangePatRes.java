/*
 * Response bean with a flat list of entries, each holding only the patName, patIdcard, patMobile
 * and patId strings.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetExchangePatRes {
    public int code;
    public boolean succ;
    public String msg;

    public ArrayList<GetExchangePat> list;
    public static class GetExchangePat{
        public String patName;
        public String patIdcard;
        public String patMobile;
        public String patId;
    }
}
