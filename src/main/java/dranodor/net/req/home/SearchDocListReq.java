/*
 * Paged doctor search. The instance initializer fixes service to smarthos.user.doc.search for
 * every instance, and the sort flags are boxed Booleans, so unset ones stay null.
 */
package dranodor.net.req.home;

import modulebase.net.req.MBasePageReq;

public class SearchDocListReq extends MBasePageReq {

    { service = "smarthos.user.doc.search"; }
    public String consultType;
    public String deptId;
    public String keyWord;
    public String serviceTypeId;//是否根据系统设置查询医生服务开关  0根据1不根据系统（根据系统就查询开关开启的服务医生）

    public Boolean orderByScore;//按评分排序
    public Boolean orderByNum;//按预约量排序
    public Boolean orderByDocTitle;//按科室等级排名

}
