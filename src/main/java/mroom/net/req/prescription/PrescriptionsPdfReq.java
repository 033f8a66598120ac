/*
 * Request body for the prescription pdf service, looked up by invoicenumber and
 * identificationnumber.
 */
package mroom.net.req.prescription;

import modulebase.net.req.MBaseReq;

/**
 * 电子处方 pdf 地址
 */
public class PrescriptionsPdfReq extends MBaseReq {

    public PrescriptionsPdfReq() {
        service = "smarthos.prescription.check.pdf";
    }

    public String invoicenumber;
    public String identificationnumber;
}
