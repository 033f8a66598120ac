/*
 * Paged payment record request body that adds no fields of its own.
 */
package mmine.net.req.pay;

import modulebase.net.req.MBasePageReq;

/**
 * 支付记录（分页）
 */
public class PayRecordReq extends MBasePageReq {

    public PayRecordReq() {
        service = "smarthos.pay.record.list";
    }
}
