/*
 * Request bean extending MBaseReq for paged queries. pageSize defaults to "20", while pageNum and
 * the filter and sort strings start null.
 */
package com.galratec.mstarcity.net.req;

import modulebase.net.req.MBaseReq;

public class GetScienceReq extends MBaseReq {
    public String loginUserId;
    public String pageNum;
    public String pageSize="20";
    public String subjectId;
    public String title;
    public String sortName;
    public String sortType;
    public String tipId;
}
