/*
 * Sends height and weight as strings, along with the login user id.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class SubmitBmiReq extends MBaseReq {
    public String height;
    public String loginUserId;
    public String weight;
}
