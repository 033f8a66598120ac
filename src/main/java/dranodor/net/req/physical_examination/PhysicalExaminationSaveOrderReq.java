/*
 * Request for saving a physical examination order, holding order, report, appointment, person and
 * single-index details in private fields. Accessors are uneven: status, mobile, reportName,
 * orderTitle and orderType have both a getter and a setter, and the remaining fields have only one
 * of the two. Fields with only a getter, such as id, remainingSeconds, orderNumber and the
 * change-prefixed fields, are never assigned by any method here. examinationAbnormalIndexDetailVo
 * reuses a nested type from PhysicalExaminationRes, which ties this request to that response
 * class.
 */
package dranodor.net.req.physical_examination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;

import dranodor.net.res.physical_examination.PhysicalExaminationRes;

public class PhysicalExaminationSaveOrderReq extends MBaseReq {
    private String loginUserId;
    private String id;
    private String status;
    /**
     * changeReportPrice, orderNumber and the other change-prefixed fields can only be read through
     * getters in this class.
     */
    private String changeReportPrice;
    /**
     * This is a primitive int with no setter here, so getRemainingSeconds reads 0 unless the field
     * is filled by other means.
     */
    private int remainingSeconds;
    /**
     * The report date and the appointment window are plain strings, and no format is checked here.
     */
    private String reportDate;
    private String appointmentEnd;
    private String appointmentStart;
    private String company;
    private String department;
    /**
     * name, company, department and mobile describe the person; mobile is the only one of them
     * with a getter.
     */
    private String name;
    private String mobile;
    /**
     * reportId through reportHospital describe the report; reportName has both accessors, while
     * the others are setter-only.
     */
    private String reportId;
    private String reportName;
    private String orderTitle;
    private String reportType;
    private String reportHospital;
    private String orderType;
    private String idNumber;
    /**
     * indexId through numericFlag describe a single examination index: its name, value, abnormal
     * flag, reference range, unit and numeric flag, all kept as strings.
     */
    private String indexId;
    private String indexName;
    private String indexValue;
    private String abnormalFlag;
    private String referenceRange;
    private String unit;
    private String numericFlag;
    private String orderNumber;
    private String changeCreateTime;
    private String changeServiceTime;
    /**
     * A nested detail object, and the only field here that is neither a string nor an int.
     */
    private PhysicalExaminationRes.AllIndexsContentDetails examinationAbnormalIndexDetailVo;
    private String changeStatus;
    private String deviceId;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChangeReportPrice() {
        return changeReportPrice;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public void setAppointmentEnd(String appointmentEnd) {
        this.appointmentEnd = appointmentEnd;
    }

    public void setAppointmentStart(String appointmentStart) {
        this.appointmentStart = appointmentStart;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setReportHospital(String reportHospital) {
        this.reportHospital = reportHospital;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public void setIndexValue(String indexValue) {
        this.indexValue = indexValue;
    }

    public void setAbnormalFlag(String abnormalFlag) {
        this.abnormalFlag = abnormalFlag;
    }

    public void setReferenceRange(String referenceRange) {
        this.referenceRange = referenceRange;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setNumericFlag(String numericFlag) {
        this.numericFlag = numericFlag;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getChangeCreateTime() {
        return changeCreateTime;
    }

    public String getChangeServiceTime() {
        return changeServiceTime;
    }

    public PhysicalExaminationRes.AllIndexsContentDetails getExaminationAbnormalIndexDetailVo() {
        return examinationAbnormalIndexDetailVo;
    }

    public String getChangeStatus() {
        return changeStatus;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
