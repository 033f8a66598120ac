/*
 * Request for the floors of one building, keyed by buildingId; the constructor sets the service
 * name.
 */
package dranodor.net.req.hos;

import modulebase.net.req.MBaseReq;

/**
 * 楼宇的楼层、科室列表
 */
public class HospitalFloor extends MBaseReq {
    public HospitalFloor() {
        service = "smarthos.hos.navigation.floor.list";
    }

    public String buildingId;
}
