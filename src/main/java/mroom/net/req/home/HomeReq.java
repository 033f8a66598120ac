/*
 * Carries only appHosId; the service name is left to the caller.
 */
package mroom.net.req.home;

import modulebase.net.req.MBaseReq;

/**
 * 网络门诊首页数据
 */
public class HomeReq extends MBaseReq {

    public String appHosId;
}
