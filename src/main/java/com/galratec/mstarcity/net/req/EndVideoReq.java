/*
 * Request bean extending MBaseReq with six string fields, ids plus startTime and endTime, none
 * defaulted.
 */
package com.galratec.mstarcity.net.req;

import modulebase.net.req.MBaseReq;

public class EndVideoReq extends MBaseReq {
        public String loginUserId;
    public String videoId;
    public String tipId;
    public String experienceId;
    public String startTime;
    public String endTime;

}
