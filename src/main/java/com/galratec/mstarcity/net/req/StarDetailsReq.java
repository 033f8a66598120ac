/*
 * Request bean extending MBaseReq with a user id, a startDate and an endDate, all strings.
 */
package com.galratec.mstarcity.net.req;

import modulebase.net.req.MBaseReq;

public class StarDetailsReq extends MBaseReq {
    public String loginUserId;
    public String startDate;
    public String endDate;

}
