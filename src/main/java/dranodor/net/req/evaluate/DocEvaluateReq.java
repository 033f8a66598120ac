/*
 * Paged request for evaluations, filtered by a doctor id or a nurse id.
 */
package dranodor.net.req.evaluate;

import modulebase.net.req.MBasePageReq;

/**
 * 医生（护士）的评价
 */
public class DocEvaluateReq extends MBasePageReq {
    public String docId;
    public String nurseId;
}
