/*
 * Request that carries only the logged-in user's ID on top of the MBaseReq fields.
 */
package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

public class CheckPHBReq extends MBaseReq {
    /**
     * 用户 ID
     */
    public String loginUserId;
}
