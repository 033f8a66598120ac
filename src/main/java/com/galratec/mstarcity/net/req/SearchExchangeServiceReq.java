/*
 * Request bean extending MBaseReq with search, sort and paging strings; only pageSize has a
 * default, "20".
 */
package com.galratec.mstarcity.net.req;

import modulebase.net.req.MBaseReq;

public class SearchExchangeServiceReq extends MBaseReq {
    public String loginUserId;
    public String serviceName;
    public String pageNum;
    public String pageSize="20";
    public String sortName;
    public String sortType;
    public String tipId;
    public String title;
}
