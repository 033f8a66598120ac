/*
 * Response bean for a paged comment list, where obj holds lastPage, an int pageNum, an int amout
 * and the comment entries. Only the entry type implements Serializable, so a single comment can
 * travel as an intent extra while the page object cannot.
 */
package com.galratec.mstarcity.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class GetArticleCommentRes {
    public int code;
    public boolean succ;
    public String msg;
    public ArticleCommentResObj obj;
    public static class ArticleCommentResObj{
        public boolean lastPage;
        public int pageNum;
        public int amout;
        public ArrayList<ArticleCommentResDe> dataList;
    }

    public static class ArticleCommentResDe implements Serializable{
        public String commentContent;
        public String patUserId;
        public String showFlag;
        public String patName;
        public String tipsId;
        public String id;
        public String commentTimeFormat;
        public String tenantId;
        public String createTime;
        public String remark;
        public String delFlag;
    }
}
