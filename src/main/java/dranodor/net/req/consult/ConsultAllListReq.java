/*
 * Paged request for the featured consultation list; the constructor fixes the service name, so
 * callers set only the filters and the sort order.
 */
package dranodor.net.req.consult;

import java.util.List;

import modulebase.net.req.MBasePageReq;

/**
 * 精选咨询列表
 */
public class ConsultAllListReq extends MBasePageReq {
    public ConsultAllListReq() {
        service = "smarthos.consult.all.list.page";
    }

    public List<String> statusList;
    public String docId;
    /*标准科室 id*/
    public String stdDeptId;
    public String illnessName;
    /*PRAISE_COUNT.DESC / READ_COUNT.DESC*/
    public String sort;
}
