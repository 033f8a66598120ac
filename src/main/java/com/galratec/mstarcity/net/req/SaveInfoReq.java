/*
 * Request bean extending MBaseReq with three plain string fields.
 */
package com.galratec.mstarcity.net.req;

import modulebase.net.req.MBaseReq;

public class SaveInfoReq extends MBaseReq {
    public String loginUserId;
    public String currentAddress;
    public String areaCode;

}
