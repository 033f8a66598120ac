/*
 * Paged response envelope for exchange-service search results; each dataList entry reuses
 * StartDepServiceRes.DepServiceRObj, so search and department listings share one item type.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class SearchExchangeServiceListRes {
    public int code;
    public boolean succ;
    public String msg;
    public SearchExchangeServiceListObj obj;

    public static class SearchExchangeServiceListObj{
        public String pageNum;
        public boolean lastPage;
        public String subjectId;
        public String subjectName;
        public int amout;
        public ArrayList<StartDepServiceRes.DepServiceRObj> dataList;
    }

}
