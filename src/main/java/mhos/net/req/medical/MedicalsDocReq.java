/*
 * Requests the report-interpreting doctors; it extends MBasePageReq rather than MBaseReq and adds
 * no fields.
 */
package mhos.net.req.medical;

import modulebase.net.req.MBasePageReq;

/**
 * 报告解读医生
 */
public class MedicalsDocReq extends MBasePageReq {

    public MedicalsDocReq() {
        service = "smarthos.examination.medical.doc.list";
    }
}
