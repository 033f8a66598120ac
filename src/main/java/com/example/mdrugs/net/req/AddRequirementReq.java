/*
 * Request body for the station list, carrying only the user id.
 */
package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 驿站列表
 */
public class AddRequirementReq extends MBaseReq {
    public String loginUserId;
}
