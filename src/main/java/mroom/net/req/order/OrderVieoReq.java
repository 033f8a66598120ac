/*
 * Paged request for the video queue service, filtered by ksid and ysid.
 */
package mroom.net.req.order;

import modulebase.net.req.MBasePageReq;

/**
 * 医生的候诊队列
 */
public class OrderVieoReq extends MBasePageReq {

    public OrderVieoReq() {
        service = "smarthos.online.outpatient.video.queue";
    }

    public String ksid;
    public String ysid;
}
