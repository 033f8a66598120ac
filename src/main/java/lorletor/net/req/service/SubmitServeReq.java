/*
 * Request body for booking a service. serveWay picks a home visit or a hospital visit, and the
 * other fields give the time, place and contact.
 */
package lorletor.net.req.service;

import modulebase.net.req.MBaseReq;

/**
 * 预约服务
 */
public class SubmitServeReq extends MBaseReq {
    public String serveFlowId;
    public String serveWay;//DOOR 上门，HOSPITAL 到院
    public String expectedDate;//期望日期
    public String expectedAmpm;//上午、下午
    public String remarks;
    public String areaCode;
    public String address;
    public String name;
    public String mobile;
}
