/*
 * Request bean extending MBaseReq with five string fields naming users, a service, a day and a
 * slot.
 */
package com.galratec.mstarcity.net.req;

import modulebase.net.req.MBaseReq;

public class SaveExchangeReq extends MBaseReq{
        public String loginUserId;
        public String exchangeUserId;
    public String serviceId;
    public String dayName;
    public String slotName;

}
