/*
 * Requests hospital information and adds no fields beyond the service name.
 */
package mhos.net.req.index;

import modulebase.net.req.MBaseReq;

/**
 * 医院信息
 */
public class HosInfoReq extends MBaseReq {

    public HosInfoReq() {
        service = "smarthos.hos.info.detail";
    }
}
