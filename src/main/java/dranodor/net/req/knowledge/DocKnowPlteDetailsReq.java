/*
 * Paged request with optional doctor and module ids; the caller sets the service name.
 */
package dranodor.net.req.knowledge;

import modulebase.net.req.MBasePageReq;

/**
 * 医生知道列表：按医生、按板块或推荐
 */
public class DocKnowPlteDetailsReq extends MBasePageReq {
    public String docId;
    public String moduleId;
}
