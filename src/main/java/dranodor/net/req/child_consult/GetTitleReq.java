/*
 * Extends MBaseReq with a single field, the login user id.
 */
package dranodor.net.req.child_consult;

import modulebase.net.req.MBaseReq;

public class GetTitleReq extends MBaseReq {
    public String loginUserId;
}
