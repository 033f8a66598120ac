/*
 * Looks up the network doctor that matches a registration doctor, given bookHosId and bookDocId.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 挂号医生对应的网络医生
 */
public class HosDocToNetworkReq extends MBaseReq {

    public HosDocToNetworkReq() {
        service = "smarthos.yygh.ApiDoctorService.hosDocToNetwork";
    }
    //医院id
    public String bookHosId;
    //医生id
    public String bookDocId;
}
