/*
 * Adds a classification id, a title, the login user id and paging strings to MBaseReq; none of
 * them has a default.
 */
package dranodor.net.req.fat;

import modulebase.net.req.MBaseReq;

public class GetFatdesReq extends MBaseReq {
    public String classificationId;
    public String loginUserId;
    public String pageNum;
    public String pageSize;
    public String title;
}
