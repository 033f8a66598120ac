/*
 * Carries a page number, a project type and search text on top of MBaseReq.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class GetPriceShowReq extends MBaseReq {
    //    分页
    public String pageNum;
    //	类型
    public String projectType;
    //	搜索
    public String itemName;
}
