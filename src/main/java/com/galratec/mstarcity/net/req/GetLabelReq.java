/*
 * Request bean extending MBaseReq carrying one subjectId string and a subjectIdList, both null
 * until set.
 */
package com.galratec.mstarcity.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class GetLabelReq extends MBaseReq {
    public String loginUserId;
    public String subjectId;
    public ArrayList<String> subjectIdList;
}
