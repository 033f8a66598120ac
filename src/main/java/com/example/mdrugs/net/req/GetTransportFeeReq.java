/*
 * Request body asking the freight for one address, with its private fields filled through the two
 * setters.
 */
package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 按收货地址查运费
 */
public class GetTransportFeeReq extends MBaseReq {
    private String loginUserId;
    private String patAddressId;
    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
    public void setPatAddressId(String patAddressId) {
        this.patAddressId = patAddressId;
    }
}
