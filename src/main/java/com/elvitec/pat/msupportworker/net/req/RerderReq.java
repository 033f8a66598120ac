package com.elvitec.pat.msupportworker.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 续单
 */
public class RerderReq extends MBaseReq {
    public String orderId;
    public String serviceDay;//续单天数
    public String startServiceTime;//开始时间 yyyy-MM-dd HH:mm:ss
}
