/*
 * Request for the department list of the hospital named by carerHospitalId.
 */
package com.elvitec.pat.msupportworker.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 医院科室列表
 */
public class DepReq extends MBaseReq {
    public String carerHospitalId;
}
