/*
 * Request bean extending MBaseReq. pageSize defaults to "20", while pageNum, the other strings and
 * idList start null.
 */
package com.galratec.mstarcity.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class FocusDocReq extends MBaseReq {
    public String loginUserId;
    public String pageNum;
    public String pageSize="20";
    public String commentContent;
    public String tipId;
    public String docId;
    public ArrayList<String> idList;

}
