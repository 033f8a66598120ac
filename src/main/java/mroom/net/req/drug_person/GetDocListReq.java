/*
 * Request body for the dept and doctor list service, filtered by orgid.
 */
package mroom.net.req.drug_person;

import modulebase.net.req.MBaseReq;

/**
 * 复诊开药可选的科室和医生
 */
public class GetDocListReq extends MBaseReq {

    public GetDocListReq() {
        service = "smarthos.online.outpatient.dept.doc.list";
    }

    public String orgid;
}
