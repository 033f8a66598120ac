/*
 * Response bean listing time slots. The counts totalNum, useNumber and balanceNum arrive as
 * strings, and appointmentFlag is the only boolean, paired with appointmentMsg.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetExchangeTimeRes {
    public int code;
    public boolean succ;
    public String msg;
    public ArrayList<GetExchangeTimeObj> list;
    public static class GetExchangeTimeObj{
        public String dayName;
        public String slotName;
        public String totalNum;
        public String useNumber;
        public String balanceNum;
        public boolean appointmentFlag;
        public String appointmentMsg;
        public String time;
        public String weekName;
    }
}
