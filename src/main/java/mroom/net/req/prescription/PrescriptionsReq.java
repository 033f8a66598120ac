/*
 * Holds the prescription lookup identifiers; no service is set here, so each caller sets one.
 */
package mroom.net.req.prescription;

import modulebase.net.req.MBaseReq;

/**
 * 处方列表（service 由调用方选）
 */
public class PrescriptionsReq extends MBaseReq {

    public String orgid;
    public String patid;
    public String patvisitid;
    public String jzkh;
    public String idcard;
}
