/*
 * Response bean for a paged list that reuses ScienceListRes.ArticleObj for its entries, with
 * pageNum as a string.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetCollectListRes {
    public int code;
    public boolean succ;
    public String msg;
    public GetCollectListObj obj;

    public static class GetCollectListObj{
        public boolean lastPage;
        public String pageNum;
        public int amout;
        public ArrayList<ScienceListRes.ArticleObj> dataList;
    }
}
