/*
 * Paged request for the searchDoc service; keyword and orgid are sent with each page.
 */
package mroom.net.req.registered;

import modulebase.net.req.MBasePageReq;

/**
 * 按医生姓名搜索网络门诊医生（分页）
 */
public class DocSearchReq extends MBasePageReq {
    public String orgid;
    public String keyword;

    public DocSearchReq() {
        service = "smarthos.yygh.ApiDoctorService.searchDoc";
    }
}
