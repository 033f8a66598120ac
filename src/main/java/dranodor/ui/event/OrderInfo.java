/*
 * Serializable order draft that the order screens fill in turn and pass along, with patient,
 * contact, region, address, time, fee and flag values kept in public fields. Many accessor names
 * are aliases over one field: three setters write serviceAddress, two write personName, setMessage
 * writes remark, and four getter/setter pairs share transportService. So the last write through
 * any alias is what every matching getter returns. setActDate derives doorDate from the chosen
 * time, and getTimeText falls back to the server's doorDateDesc. reset and markRefreshed each
 * clear one piece of one-shot state.
 */
package dranodor.ui.event;

import java.io.Serializable;
import java.util.ArrayList;

import dranodor.net.res.nurse.PersonRes;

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
     * As an ArrayList this list serializes along with the order only if its element type is itself
     * serializable.
     */
    public ArrayList<PersonRes.PersonDetails> personDetails;
    public String serviceAddress;
    public String doorDate;//上门时间,date
    public String amount;
    public String detailId;//明细编号
    public String patientId;//长者编号
    public String diseaseId;
    public String description;//备注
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
    /**
     * travelFee, insuranceFee, tipFee, platformFee and additionalFee are independent fields; no
     * method here sums them, so additionalFee holds exactly what a caller set.
     */
    public double platformFee;
    public String showPatient;
    /**
     * This field is distinct from transportService below. getIsTransportService,
     * setIsTransportService and toString use this field, while the transport, state and
     * transport-type accessors use transportService.
     */
    public int isTransportService;

    /**
     * 附加费总费用
     */
    public double additionalFee;


    public String getShowAddressMsg() {
        return showAddressMsg;
    }

    @Override
    public String toString() {
        // Prints the address, time, id, fee and display fields only; patient, contact, region and
        // the order-flow fields further down are not included.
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

    // ---- 下单流程各页共用的字段与存取方法 ----
    public boolean distanceFlag;
    /**
     * The money, fee, price and other amount fields in this block are stored as set; no method in
     * the class derives one from another.
     */
    public double money;
    /**
     * Written by both setPatientInfo and setPersonInfo and read by getPersonName and
     * getPersonDesc, so whichever setter ran last decides what both getters return.
     */
    public String personName;
    public double addressFee;
    public String count;
    public boolean showMessage;
    public String demandId;
    public String organizationId;
    public String actDate;
    public double fee;
    public String patientCategory;
    public String welfareSurplusNumber;
    public String welfareFlag;
    public boolean isEdit;
    public String typeFlag;
    public String diseaseDesc;
    public String serviceName;
    public double servicePrice;
    public String uploadFileDesc;
    public boolean fileFlag;
    public double deductionAmount;
    public double sampleDeliveryFee;
    public double actuallyAmount;
    public double consumeFee;
    public String userServiceId;
    public String imageUrls;
    public String consumableIds;
    public String consumableFlag;
    public double distanceFee;
    public double urgentFee;
    public String postStationName;
    public String stationId;
    /**
     * Time text supplied by the server; getTimeText returns it only while showTime is null, and
     * reset clears it.
     */
    public String doorDateDesc;
    /**
     * Cleared by markRefreshed; no method in this class sets it back to true.
     */
    public boolean needRefresh;
    public String stationName;
    public double reduceFee;
    public String mealCount;
    public boolean needUpload;
    public double serviceFee;
    public double toolsFee;
    public double transportFee;
    public double actualFee;
    public String toolsName;
    public String uploadTitle;
    public String showName;
    public String relationship;
    public String countType;
    public String serviceTimes;
    public String gender;
    public String age;
    public String extraInfo;
    public String optionConsumableIds;
    public boolean edited;
    /**
     * Backs getTransportType, getState, getTransport and getTransportService with their setters,
     * so a value set under any of these names is returned under all of them.
     */
    public int transportService;
    public String organizationServiceId;
    public String countText;
    public boolean addressFeeEnabled;
    public String addressMessage;
    public boolean fromRequirement;
    public String editType;
    public int sampleDeliveryFlag;
    public String toolIds;
    public String toolsFlag;
    public String consumablesIds;
    public String surplusNumber;
    public String dictionariesName;
    public String isWelfareUser;
    public String number;
    public double basicToolsFee;
    public String showCountFlag;
    public String remainCount;
    public boolean infoConfirmed;
    public String packageCount;
    public boolean doorService;
    public String timeId;
    public String serviceCount;
    public boolean updated;
    public double price;

    /**
     * serviceAddress is the single store behind setFullAddress, setAddress and setAddressText. It
     * is also what getServiceAddress, getAddressText and getAddressDesc read, so the last of those
     * setters decides all three getters.
     */
    public String getServiceAddress() {
        return serviceAddress;
    }

    /** 选的时段的显示文字（时间页存在 showTime） */
    public String getServiceTime() {
        // Same value as getTime and getTimeDesc; unlike getTimeText there is no fallback, so this
        // is null until a time has been chosen.
        return showTime;
    }

    /** 就诊人一行字（选就诊人页），页面按 getPersonName 显示 */
    public void setPatientInfo(String patientInfo) {
        this.personName = patientInfo;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * remark is shared with setMessage, getTips and getDoorRemark, so an address note stored
     * through setMessage is what this returns.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** 整条服务地址，下单按 serviceAddress 发 */
    public void setFullAddress(String fullAddress) {
        this.serviceAddress = fullAddress;
    }

    public void setPersonInfo(String personInfo) {
        this.personName = personInfo;
    }

    /** 默认就诊人，下单按 patientId 发 */
    public void setPersonId(String personId) {
        // Writes the same field as setPatientId, so the later of the two calls wins.
        this.patientId = personId;
    }

    public int getTransportType() {
        return transportService;
    }

    public void setTransportType(int transportType) {
        this.transportService = transportType;
    }

    /** 选的时段的显示文字（时间页存在 showTime） */
    public String getTime() {
        return showTime;
    }

    public String getPersonName() {
        return personName;
    }

    /**
     * addressFee has no setter in this class and changes only through direct field writes.
     */
    public double getAddressFee() {
        return addressFee;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /** 地址的备注（地址页），各页按 remark 读 */
    public void setMessage(String message) {
        this.remark = message;
    }

    /** 地址页选的整条地址，各页按 serviceAddress 读、下单按它发 */
    public void setAddress(String address) {
        this.serviceAddress = address;
    }

    /**
     * 选的上门时段（时间页）；各页按 doorDate 读上门时间，存毫秒数（团体页 Long.parseLong 读它）
     */
    public void setActDate(String actDate) {
        // actDate keeps the raw input unchanged, while doorDate receives the derived form below.
        this.actDate = actDate;
        // DateUtil.parse is called with a null pattern. If it yields a date, doorDate becomes that
        // instant in epoch milliseconds as decimal text, so a date 1500 ms after the epoch stores
        // "1500". If it yields null, the raw text is stored instead, so doorDate is numeric only
        // when parsing succeeded or the input was already digits.
        java.util.Date date = com.library.baseui.util.date.DateUtil.parse(actDate, null);
        this.doorDate = date == null ? actDate : String.valueOf(date.getTime());
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public int getState() {
        return transportService;
    }

    public void setState(int state) {
        this.transportService = state;
    }

    public void setDiseaseDesc(String diseaseDesc) {
        this.diseaseDesc = diseaseDesc;
    }

    /** 地址的显示文字（地址页存在 serviceAddress） */
    public String getAddressText() {
        return serviceAddress;
    }

    public void setAddressText(String addressText) {
        this.serviceAddress = addressText;
    }

    /** 选的时段的显示文字（时间页存在 showTime）；未选过时是服务端给的 doorDateDesc */
    public String getTimeText() {
        // Example: with showTime "morning", this returns "morning". With showTime null and a
        // server doorDateDesc, it returns doorDateDesc. After reset with no time chosen, it
        // returns null.
        return showTime != null ? showTime : doorDateDesc;
    }

    public int getTransport() {
        return transportService;
    }

    public void setTransport(int transport) {
        this.transportService = transport;
    }

    /** 团体页填的详细描述，下单按 diseaseDesc 发 */
    public void setDetail(String detail) {
        this.diseaseDesc = detail;
    }

    public int getTransportService() {
        return transportService;
    }

    public void setTransportService(int transportService) {
        this.transportService = transportService;
    }

    public void setCountText(String countText) {
        this.countText = countText;
    }

    public void setAddressMessage(String addressMessage) {
        this.addressMessage = addressMessage;
    }

    public void setPackageCount(String packageCount) {
        this.packageCount = packageCount;
    }

    /** 地址的备注（地址页存在 remark） */
    public String getTips() {
        // Same remark value as getRemark and getDoorRemark.
        return remark;
    }

    /** 地址的备注（地址页存在 remark） */
    public String getDoorRemark() {
        return remark;
    }

    /** 选的时段的显示文字（时间页存在 showTime） */
    public String getTimeDesc() {
        return showTime;
    }

    /** 选的地址的显示文字（地址页存在 serviceAddress） */
    public String getAddressDesc() {
        return serviceAddress;
    }

    /** 就诊人一行字（选就诊人页存在 personName） */
    public String getPersonDesc() {
        return personName;
    }

    public double getPrice() {
        return price;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * 已按本事件刷新过页面
     */
    public void markRefreshed() {
        // Touches only needRefresh; the server time text stays until reset is called separately.
        needRefresh = false;
    }

    /**
     * 清掉一次性的展示文字（服务端给的时段），下次事件不再重复显示
     */
    public void reset() {
        // After this, getTimeText returns showTime, or null if no time was ever chosen.
        doorDateDesc = null;
    }
}
