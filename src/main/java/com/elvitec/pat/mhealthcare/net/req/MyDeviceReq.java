/*
 * One request body shared by several device and authorization calls. Each call fills only the
 * fields it needs and leaves the rest null. The setters cover the three device fields only, and
 * toString prints just those three.
 */
package com.elvitec.pat.mhealthcare.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 设备列表、解绑、删除血糖读数，以及授权查询与授权共用的请求体
 */
public class MyDeviceReq extends MBaseReq {
    public String loginUserId;
    public String deviceId;
    public String imei;
    public String glucoseId;
    public String periodType;
    //授权
    public String mobile;
    public String applyType;//2 患者
    public String docName;
    public String nurseName;
    public String grantUserId;
    public String applyUserId;
    public String deviceTypeId;
    public ArrayList<String> deviceTypeList;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        return "MyDeviceReq{loginUserId='" + loginUserId + "', deviceId='" + deviceId + "', imei='" + imei + "'}";
    }
}
