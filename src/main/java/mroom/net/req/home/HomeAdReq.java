/*
 * Parameterless request for the system ad list service, which feeds the home banner.
 */
package mroom.net.req.home;

import modulebase.net.req.MBaseReq;

/**
 * 网络门诊首页 banner
 */
public class HomeAdReq extends MBaseReq {

    public HomeAdReq() {
        service = "smarthos.system.ad.list";
    }

}
