/*
 * Paged keyword search over knowledge entries; the constructor fixes the service name.
 */
package dranodor.net.req.knowledge;

import modulebase.net.req.MBasePageReq;

/**
 * 医生知道搜索
 */
public class KnowSearchReq extends MBasePageReq {
    public KnowSearchReq() {
        service = "smarthos.sns.knowledge.search.page";
    }

    public String keyWord;
}
