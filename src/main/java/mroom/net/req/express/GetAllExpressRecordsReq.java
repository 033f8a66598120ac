/*
 * Holds patientId and expressSn; no service is set, so the caller supplies it.
 */
package mroom.net.req.express;

import modulebase.net.req.MBaseReq;

/**
 * 按快递单号查药品配送详情
 */
public class GetAllExpressRecordsReq extends MBaseReq {
    public String patientId;
    public String expressSn;
}
