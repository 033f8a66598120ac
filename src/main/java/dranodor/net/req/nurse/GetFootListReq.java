/*
 * Holds a start time and an end time as strings, with the login user id.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class GetFootListReq extends MBaseReq {
    //	开始时间
    public String startTime;
    //	结束时间
    public String endTime;
    public String loginUserId;
}
