/*
 * Request body for binding a device, with fields for the device, user A and an optional user B.
 * self and showFlag are string flags.
 */
package com.elvitec.pat.mhealthcare.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 绑定设备：设备号、使用人 A（姓名、手机、身份证），血压计可再填使用人 B；
 * self 1 A 是本人，showFlag 1 查看此设备数据
 */
public class BindDeviceReq extends MBaseReq {
    public String loginUserId;
    public String deviceId;
    public String imei;
    public String typeKey;
    public String aplicationAName;
    public String aplicationAMobile;
    public String aplicationAIdcard;
    public String aplicationBName;
    public String aplicationBIdcard;
    public String self;
    public String showFlag;
}
