package dranodor.ui.event;

import java.io.Serializable;
import java.util.ArrayList;

import dranodor.net.res.nurse.PersonRes;

/**
 * Serializable, so any field added here must also be serializable for the object to be written. No
 * serialVersionUID is declared, so adding, removing or retyping fields changes the default one and
 * breaks reading older serialized copies. Public fields and accessors refer to the same storage,
 * so either can be used.
 */
public class OrderInfo implements Serializable {

    public boolean isUrgent;//是否紧急
    public String patientName;
    public String patientPhone;
    public String patientAge;
    public String patientSex;
    public String remark;
    public String orderStatus;
    public int payType;
    public boolean needSign;
    public String sickness;
    public String contactName;
    public String contactPhone;
    public boolean isNew;
    public String serviceCityCode;
    public String serviceProvinceCode;
    public String serviceCountyCode;

    public String serviceCityName;
    public String serviceCountyName;
    public String serviceProvinceName;

    /**
     * When the order is serialized, every PersonDetails element must be Serializable as well, or
     * writing fails at runtime.
     */
    public ArrayList<PersonRes.PersonDetails> personDetails;
    public String serviceAddress;
    public String doorDate;//上门时间,date
    /**
     * Kept as a String, unlike the double fee fields below, so callers parse it themselves.
     */
    public String amount;
    public String detailId;//明细编号
    public String patientId;//长者编号
    public String diseaseId;
    public String description;//备注
    /**
     * Coordinates are kept as strings, not numbers.
     */
    public String addressLongitude;
    public String imageUrl;
    public String isMedicalTool;
    public String addressId;
    public String consumablesId;
    public String addressLatitude;
    public String orderId;
    /**
     * 显示时间name
     */
    public String showTime;
    public String showAddress;
    public String showAddressMsg;
    /**
     * Monetary amounts here are doubles, so sums such as 0.1 + 0.2 can carry binary rounding
     * error.
     */
    public double addressMoney;

    public double distance;
    /**
     * 路程费
     */
    public double travelFee;
    /**
     * 保险费
     */
    public double insuranceFee;
    /**
     * 小费金额
     */
    public double tipFee;
    public double platformFee;
    public String showPatient;
    public int isTransportService;

    /**
     * 附加费总费用
     */
    public double additionalFee;


    public String getShowAddressMsg() {
        return showAddressMsg;
    }

    /**
     * Prints only address, fee and identifier fields; patient name and phone are left out.
     */
    @Override
    public String toString() {
        return "OrderListEvent{" +
                "serviceAddress='" + serviceAddress + '\'' +
                ", doorDate='" + doorDate + '\'' +
                ", amount='" + amount + '\'' +
                ", detailId='" + detailId + '\'' +
                ", patientId='" + patientId + '\'' +
                ", diseaseId='" + diseaseId + '\'' +
                ", description='" + description + '\'' +
                ", addressLongitude='" + addressLongitude + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isMedicalTool='" + isMedicalTool + '\'' +
                ", addressId='" + addressId + '\'' +
                ", consumablesId='" + consumablesId + '\'' +
                ", showTime='" + showTime + '\'' +
                ", showAddress='" + showAddress + '\'' +
                ", showAddressMsg='" + showAddressMsg + '\'' +
                ", addressMoney=" + addressMoney +
                ", showPatient='" + showPatient + '\'' +
                ", isTransportService=" + isTransportService +
                ", additionalFee=" + additionalFee +
                '}';
    }

    public void setShowAddressMsg(String showAddressMsg) {
        this.showAddressMsg = showAddressMsg;
    }

    public double getAddressMoney() {
        return addressMoney;
    }

    public void setAddressMoney(double addressMoney) {
        this.addressMoney = addressMoney;
    }

    public String getDoorDate() {
        return doorDate;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getIsTransportService() {
        return isTransportService;
    }

    public void setIsTransportService(int isTransportService) {
        this.isTransportService = isTransportService;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getShowAddress() {
        return showAddress;
    }

    public void setShowAddress(String showAddress) {
        this.showAddress = showAddress;
    }

    public void setDoorDate(String doorDate) {
        this.doorDate = doorDate;
    }

    public double getAdditionalFee() {
        return additionalFee;
    }

    public void setAdditionalFee(double additionalFee) {
        this.additionalFee = additionalFee;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getShowPatient() {
        return showPatient;
    }

    public void setShowPatient(String showPatient) {
        this.showPatient = showPatient;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
