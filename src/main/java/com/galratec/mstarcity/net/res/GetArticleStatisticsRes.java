/*
 * Response bean whose obj carries three int counts and two boolean flags, with no list and no
 * paging.
 */
package com.galratec.mstarcity.net.res;

public class GetArticleStatisticsRes {
    public int code;
    public boolean succ;
    public String msg;
    public ArticleStatisticsObj obj;
    public static class ArticleStatisticsObj{

        public int commentNum;

        public int likesNum;

        public int collectNum;

        public boolean collectFlag;

        public boolean likesFlag;
    }
}
