/*
 * Request for one knowledge entry by id, with the service name fixed at construction and the
 * paging fields inherited.
 */
package dranodor.net.req.knowledge;

import modulebase.net.req.MBasePageReq;

/**
 * 医生知道详情
 */
public class KnowDetailsReq extends MBasePageReq {
    public KnowDetailsReq() {
        service = "smarthos.sns.knowledge.info";
    }

    public String id;
}
