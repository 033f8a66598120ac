/*
 * Request carrying only the doctor id; callers set the service name for each call.
 */
package dranodor.net.req.doc;

import modulebase.net.req.MBaseReq;

/**
 * 医生名片、名片列表、关注：都按医生 id
 */
public class DocCardReq extends MBaseReq {
    public String docId;
}
