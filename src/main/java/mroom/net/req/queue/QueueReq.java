/*
 * Calls the same waiting list service as OrderWaitingReq but without paging; it is queried by
 * hzid.
 */
package mroom.net.req.queue;

import modulebase.net.req.MBaseReq;

/**
 * 候诊列表
 */
public class QueueReq extends MBaseReq {

    public QueueReq() {
        service = "smarthos.online.outpatient.waiting.list";
    }

    public String hzid;
}
