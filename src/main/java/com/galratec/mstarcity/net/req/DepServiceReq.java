/*
 * Request bean extending MBaseReq. pageNum defaults to "1" and pageSize to "100", both as strings,
 * and the other fields start null.
 */
package com.galratec.mstarcity.net.req;

import modulebase.net.req.MBaseReq;

public class DepServiceReq extends MBaseReq {
    public String loginUserId;
    public String deptCode;
    public String pageNum="1";
    public String pageSize="100";
    public String sortName;
    public String sortType;
}
