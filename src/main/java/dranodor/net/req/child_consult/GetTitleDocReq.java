/*
 * Adds a login user id, a name, a section id and string paging values to MBaseReq; paging starts
 * at page 1 with 20 per page.
 */
package dranodor.net.req.child_consult;

import modulebase.net.req.MBaseReq;

public class GetTitleDocReq extends MBaseReq {
    public String loginUserId;
    public String name;
    public String sectionId;
    public String pageSize="20";
    public String pageNum="1";
}
