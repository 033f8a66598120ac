/*
 * Response bean whose list reuses StartDepServiceRes.DepServiceRObj entries, with no paging data.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetExchangeServiceHotListRes {
    public int code;
    public boolean succ;
    public String msg;
    public ArrayList<StartDepServiceRes.DepServiceRObj> list;
}
