/*
 * Paged request with two separate ids; which of them is filled depends on the call being made.
 */
package dranodor.net.req.knowledge;

import modulebase.net.req.MBasePageReq;

/**
 * 医生知道：点赞（knowledgeId）、阅读数（id）；板块列表也用它
 */
public class KnowledgeMarkReq extends MBasePageReq {
    public String id;
    public String knowledgeId;
}
