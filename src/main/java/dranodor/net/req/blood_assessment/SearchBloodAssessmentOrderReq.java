/*
 * Search request for blood assessment orders by user, order ID or ID card, paged at 100 per page
 * by default.
 */
package dranodor.net.req.blood_assessment;

import modulebase.net.req.MBaseReq;

public class SearchBloodAssessmentOrderReq extends MBaseReq {

    public String loginUserId;
    public String orderId;
    public String idcard;
    public String pageNum;
    public String pageSize = "100";
}
