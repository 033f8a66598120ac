/*
 * Request that inherits MBaseReq and fixes its service name to smarthos.user.pat.get.
 */
package modulebase.net.req.app;

import modulebase.net.req.MBaseReq;

/**
 * UserPatGet
 */

public class UserInfoBaseGetReq extends MBaseReq {
    public String service = "smarthos.user.pat.get";
}
