/*
 * Request bean extending MBaseReq with string ids, dayName, slotName, patName, patIdcard and
 * patMobile, none defaulted.
 */
package com.galratec.mstarcity.net.req;

import modulebase.net.req.MBaseReq;

public class GetExchangeTimeReq extends MBaseReq {
    public String loginUserId;
    public String serviceId;
    public String dayName;
    public String slotName;
    public String patName;
    public String patIdcard;
    public String patMobile;
    public String exchangeId;
}
