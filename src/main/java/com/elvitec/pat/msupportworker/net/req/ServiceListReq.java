/*
 * Holds the filter and paging values for a service-list query. The fields are private and set
 * through setters before the object is sent as a request body. pageNum is a primitive int, so it
 * reads 0 until set, while every String filter stays null until set.
 */
package com.elvitec.pat.msupportworker.net.req;

import modulebase.net.req.MBaseReq;

public class ServiceListReq extends MBaseReq {
    /**
     * Being an int, it cannot be left out of a Gson-written body: an unset page goes out as 0.
     */
    private int pageNum;
    private String status;
    private String companyId;
    private String patientId;
    private String serviceTypeId;
    private String carerHospitalId;
    private String loginUserId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getCarerHospitalId() {
        return carerHospitalId;
    }

    public void setCarerHospitalId(String carerHospitalId) {
        this.carerHospitalId = carerHospitalId;
    }

    /**
     * Prints all seven fields, in an order different from their declaration, so log lines show
     * loginUserId and pageNum along with the filters.
     */
    @Override
    public String toString() {
        return "ServiceListReq{" +
                "serviceTypeId='" + serviceTypeId + '\'' +
                ", carerHospitalId='" + carerHospitalId + '\'' +
                ", patientId='" + patientId + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", status='" + status + '\'' +
                ", pageNum=" + pageNum +
                ", companyId='" + companyId + '\'' +
                '}';
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Stores the value as given, with no range check, so negative or zero pages pass through
     * unchanged.
     */
    public void setPageNum(int pageNum) {

        this.pageNum = pageNum;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
