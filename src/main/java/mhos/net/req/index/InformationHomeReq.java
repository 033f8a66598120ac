/*
 * Requests the home-page advertisement settings for a given ad slot and user type.
 */
package mhos.net.req.index;

import modulebase.net.req.MBaseReq;

/**
 * 首页广告
 */
public class InformationHomeReq extends MBaseReq {

    public InformationHomeReq() {
        service = "smarthos.ad.setting.list";
    }
    //广告位
    public String adLayout;
    //用户类型
    public String userType;
}
