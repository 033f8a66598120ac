/*
 * Asks the calling number service about several visits at once through the onlineOutpatientIds
 * array.
 */
package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * 叫号
 */
public class OrderCallNumberReq extends MBaseReq {

    public OrderCallNumberReq() {
        service = "smarthos.online.outpatient.calling.number";
    }

    public String[] onlineOutpatientIds;
}
