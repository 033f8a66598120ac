/*
 * Request body naming the user, consultation and prescription to look up.
 */
package com.example.mbjpy.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 处方详情
 */
public class GetPreDeReq extends MBaseReq {
    public String loginUserId;
    public String consultId;
    public String prescriptionId;
}
