/*
 * Request body for granting or asking for data access. It holds the two user ids, one device type
 * and a list of device types.
 */
package com.elvitec.pat.mhealthcare.net.req.authorize;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 授权（grantUserId 把 deviceTypeId 的数据给 applyUserId 看）与申请查看（deviceTypeList）
 */
public class SubmitApplicationReq extends MBaseReq {
    public String grantUserId;
    public String applyUserId;
    public String deviceTypeId;
    public ArrayList<String> deviceTypeList;
}
