/*
 * Request that pairs a report ID with the login user ID for a to-pay search.
 */
package dranodor.net.req.blood_assessment;

import modulebase.net.req.MBaseReq;

public class SearchToPayReq extends MBaseReq {

    public String reportId;
    public String loginUserId;
}
