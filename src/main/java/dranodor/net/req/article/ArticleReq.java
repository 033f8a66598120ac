/*
 * Paged request shared by several article calls, each filling only the fields it needs; isRead may
 * stay null.
 */
package dranodor.net.req.article;

import modulebase.net.req.MBasePageReq;

/**
 * 医生文章：板块、搜索、医生的文章、详情、科室
 */
public class ArticleReq extends MBasePageReq {
    public String id;
    public String docId;
    public String deptId;
    /*NEW 最新 / HOT 最热*/
    public String sortKey;
    public String keyWord;
    /*详情：计一次阅读*/
    public Boolean isRead;
}
