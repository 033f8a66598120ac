/*
 * Request for the building list of one hospital; the constructor fixes the service name.
 */
package dranodor.net.req.hos;

import modulebase.net.req.MBaseReq;

/**
 * 医院楼宇列表
 */
public class HospitalBlockReq extends MBaseReq {
    public HospitalBlockReq() {
        service = "smarthos.hos.navigation.building.list";
    }

    public String bookHosId;
}
