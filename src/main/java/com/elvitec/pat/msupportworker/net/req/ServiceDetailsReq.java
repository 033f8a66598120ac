/*
 * Request for one service item's details, keyed by detailId, which is set and read through its
 * setter and getter.
 */
package com.elvitec.pat.msupportworker.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 服务项目详情
 */
public class ServiceDetailsReq extends MBaseReq {
    private String detailId;

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailId() {
        return detailId;
    }
}
