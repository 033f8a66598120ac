/*
 * Request for one hospital's introduction, keyed by bookHosId; the service name is fixed at
 * construction.
 */
package dranodor.net.req.hos;

import modulebase.net.req.MBaseReq;

/**
 * 医院介绍
 */
public class HospitalDetailsReq extends MBaseReq {
    public HospitalDetailsReq() {
        service = "smarthos.hos.navigation.info";
    }

    public String bookHosId;
}
