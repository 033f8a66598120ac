/*
 * Requests the queue-calling list for one identity card, extending MBasePageReq.
 */
package mhos.net.req.queues;

import modulebase.net.req.MBasePageReq;

/**
 * 排队叫号列表
 */
public class QueuesListReq extends MBasePageReq {

    public QueuesListReq() {
        service = "smarthos.yygh.queue.list";
    }
    //身份证
    public String idcard;
}
