/*
 * Collects the parameters for a drug detail lookup: a drug id, the user, order-related values
 * (order number, reason, identification number, status) and a page number. Each of the seven
 * fields is independent, so setting one never changes another, and toString lists all of them.
 */
package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 药品详情
 */
public class DrugDetailsReq extends MBaseReq {
    /**
     * drugId : 药类Id
     * pageNum：页数
     */

    private String drugId;
    private String loginUserId;
    private String orderNumber;
    private String reason;
    private String identificationNumber;
    /**
     * status is a free String, and this class gives it no fixed set of values.
     */
    private String status;
    /**
     * pageNum is an int, so it reads 0 until setPageNum is called, and callers that page through
     * results must set it themselves.
     */
    private int pageNum;

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public String toString() {
        return "DrugDetailsReq{" +
                "drugId='" + drugId + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", reason='" + reason + '\'' +
                ", identificationNumber='" + identificationNumber + '\'' +
                ", status='" + status + '\'' +
                ", pageNum=" + pageNum +
                '}';
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
