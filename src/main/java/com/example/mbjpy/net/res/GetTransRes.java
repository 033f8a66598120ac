/*
 * Shipment-tracking response. expressInfo holds the recipient details, the carrier logo, the
 * carrier name and expressSn. routeList holds route entries, each with an address, times, a
 * remark, mailno and opcode.
 */
package com.example.mbjpy.net.res;

import java.util.ArrayList;

public class GetTransRes {
    public int code;
    public String msg;
    public boolean succ;
    public GetTransObj obj;

    public static class GetTransObj {
        public ArrayList<GetTransObj2> routeList;
        public GetTransObj1 expressInfo;


    }

    public static class GetTransObj1 {
        public String receiptName;
        public String receiptAddress;
        public String receiptPhone;
        public String expressLogo;
        public String expressName;
        public String expressSn;
    }

    /**
     * Every route field is a raw String, and acceptTime and acceptDate are kept as separate
     * fields.
     */
    public static class GetTransObj2 {
        public String acceptAddress;
        public String acceptTime;
        public String remark;
        public String mailno;
        public String opcode;
        public String acceptDate;
        public String acceptTotaltimeChange;
    }
}
