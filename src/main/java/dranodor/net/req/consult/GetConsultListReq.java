/*
 * Paged request for the user's own consultations, with the service name fixed at construction; the
 * two lists filter by status and type.
 */
package dranodor.net.req.consult;

import java.util.List;

import modulebase.net.req.MBasePageReq;

/**
 * 我的咨询列表
 */
public class GetConsultListReq extends MBasePageReq {
    public GetConsultListReq() {
        service = "smarthos.consult.my.list.page";
    }

    public List<String> statusList;
    public List<String> consultTypeList;
    public Boolean isChoice;
}
