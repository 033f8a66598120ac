/*
 * Filters by activity id, name and status, and adds the login user id and paging, all as strings
 * with no defaults.
 */
package dranodor.net.req.fat;

import modulebase.net.req.MBaseReq;

public class GetFatListReq extends MBaseReq {
    //    活动id
    public String activityId;
    //	活动名称
    public String activityName;
    //    活动状态
    public String activityStatus;
    public String loginUserId;
    public String pageNum;
    public String pageSize;
}
