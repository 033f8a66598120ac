/*
 * Holds five String values for a request: login user, patient, visit number, invoice number and
 * outreg, each set and read through plain accessors on a subclass of MBaseReq. Every field stays
 * null until its setter is called.
 */
package mhos.net.req.disease_his;

import modulebase.net.req.MBaseReq;

/**
 * Describe:发票
 */
public class InvoiceListReq extends MBaseReq {
    private String loginUserId;//	用户ID	true
    private String userCommonPatId;//	就诊人id	true
    private String visitNumber;
    private String invoicenumber;
    private String outreg;

    /**
     * String concatenation prints an unset field as the text null, so a missing value shows as
     * loginUserId='null' rather than being left out.
     */
    @Override
    public String toString() {
        return "InvoiceListReq{" +
                "loginUserId='" + loginUserId + '\'' +
                ", userCommonPatId='" + userCommonPatId + '\'' +
                ", visitNumber='" + visitNumber + '\'' +
                ", invoicenumber='" + invoicenumber + '\'' +
                ", outreg='" + outreg + '\'' +
                '}';
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getInvoicenumber() {
        return invoicenumber;
    }

    public void setInvoicenumber(String invoicenumber) {
        this.invoicenumber = invoicenumber;
    }

    public String getOutreg() {
        return outreg;
    }

    public void setOutreg(String outreg) {
        this.outreg = outreg;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getUserCommonPatId() {
        return userCommonPatId;
    }

    public void setUserCommonPatId(String userCommonPatId) {
        this.userCommonPatId = userCommonPatId;
    }

    public String getVisitNumber() {
        return visitNumber;
    }

    public void setVisitNumber(String visitNumber) {
        this.visitNumber = visitNumber;
    }
}
