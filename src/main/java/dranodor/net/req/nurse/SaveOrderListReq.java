/*
 * Holds the parameters of a request that saves a service order: where and when the visit happens,
 * how many units, which service, patient and disease, image links, the logged-in user, a transport
 * flag, the chosen consumable ids and the answers to pneumonia questions. It extends MBaseReq, so
 * the inherited fields travel with it. Callers fill it through the setters before sending, and
 * toString prints every field declared here for logging. Every scalar value is kept as a String,
 * including the amount and the yes/no flags, and the class does no parsing or range checking of
 * its own.
 */
package dranodor.net.req.nurse;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.PneumoniaRes;

public class SaveOrderListReq extends MBaseReq {

    /**
     * serviceAddress : 地址
     * doorDate : 上门时间
     * amount : 服务的数量
     * detailId : 服务Id
     * patientId : 服务人id
     * diseaseId : 疾病id
     * description : 其他描述
     * addressLongitude : 位置
     * addressId : 地址Id
     * isMedicalTool : 是否需要医械
     * prescriptionImageUrl : 处方图
     * medicinalImageUrl : 用药照片
     * loginUserId : 登录用户
     */
    private String imageUrl;
    /**
     * Kept as text, like isMedicalTool. Whatever string the caller sets is passed on unchanged,
     * and it stays null if never set.
     */
    private String isTransportService;
    /**
     * Ids of the consumables the user picked, null until setCanChooseConsumablesIdList is called.
     * The setter keeps the caller's own list, so later changes to that list show up in this
     * request.
     */
    private ArrayList<String> canChooseConsumablesIdList;
    /**
     * The answers reuse the question type from PneumoniaRes, so each element carries the question
     * data together with the reply.
     */
    private ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaAnswers;
    /**
     * 地址
     */
    private String serviceAddress;
    /**
     * 上门时间
     */
    private String doorDate;
    /**
     * 服务的数量
     */
    private String amount;
    /**
     * 服务的id
     */
    private String detailId;
    /**
     * 服务对象id
     */
    private String patientId;
    /**
     * 疾病id
     */
    private String diseaseId;
    /**
     * 其他描述
     */
    private String description;
    /**
     * 定位经纬度
     */
    private String addressLongitude;
    /**
     * 定位的地址信息
     */
    private String addressId;
    /**
     * 是否需要医械
     */
    private String isMedicalTool;
    /**
     * 处方图
     */
    private String prescriptionImageUrl;
    /**
     * 用药照片
     */
    private String medicinalImageUrl;
    /**
     * 登录账户
     */
    private String loginUserId;


    /**
     * Lists all seventeen fields declared in this class, in an order that differs from declaration
     * order, with imageUrl and the list fields last. Unset fields print as null, and the two lists
     * print through ArrayList.toString, for example [a, b]. Fields inherited from MBaseReq are not
     * printed.
     */
    @Override
    public String toString() {
        return "SaveOrderListReq{" +
                "serviceAddress='" + serviceAddress + '\'' +
                ", doorDate='" + doorDate + '\'' +
                ", amount='" + amount + '\'' +
                ", detailId='" + detailId + '\'' +
                ", patientId='" + patientId + '\'' +
                ", diseaseId='" + diseaseId + '\'' +
                ", description='" + description + '\'' +
                ", addressLongitude='" + addressLongitude + '\'' +
                ", addressId='" + addressId + '\'' +
                ", isMedicalTool='" + isMedicalTool + '\'' +
                ", prescriptionImageUrl='" + prescriptionImageUrl + '\'' +
                ", medicinalImageUrl='" + medicinalImageUrl + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isTransportService='" + isTransportService + '\'' +
                ", canChooseConsumablesIdList=" + canChooseConsumablesIdList +
                ", pneumoniaAnswers=" + pneumoniaAnswers +
                '}';
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getDoorDate() {
        return doorDate;
    }

    public void setDoorDate(String doorDate) {
        this.doorDate = doorDate;
    }

    /**
     * The amount is a string, so a count such as 2 is sent as "2". Nothing here rejects empty or
     * non-numeric text.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * request.
     */
    public ArrayList<PneumoniaRes.PneumoniaQuestion> getPneumoniaAnswers() {
        return pneumoniaAnswers;
    }

    public void setPneumoniaAnswers(ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaAnswers) {
        this.pneumoniaAnswers = pneumoniaAnswers;
    }

    /**
     * Returns the stored list itself, so adding or removing ids through it changes what the
     * request sends.
     */
    public ArrayList<String> getCanChooseConsumablesIdList() {
        return canChooseConsumablesIdList;
    }

    public String getIsTransportService() {
        return isTransportService;
    }

    public void setIsTransportService(String isTransportService) {
        this.isTransportService = isTransportService;
    }

    public void setCanChooseConsumablesIdList(ArrayList<String> canChooseConsumablesIdList) {
        this.canChooseConsumablesIdList = canChooseConsumablesIdList;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Holds one string for the position. The class does not split it into parts or check its
     * format.
     */
    public String getAddressLongitude() {
        return addressLongitude;
    }

    public void setAddressLongitude(String addressLongitude) {
        this.addressLongitude = addressLongitude;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * A flag kept as text. The class does not limit it to particular values.
     */
    public String getIsMedicalTool() {
        return isMedicalTool;
    }

    public void setIsMedicalTool(String isMedicalTool) {
        this.isMedicalTool = isMedicalTool;
    }

    public String getPrescriptionImageUrl() {
        return prescriptionImageUrl;
    }

    public void setPrescriptionImageUrl(String prescriptionImageUrl) {
        this.prescriptionImageUrl = prescriptionImageUrl;
    }

    public String getMedicinalImageUrl() {
        return medicinalImageUrl;
    }

    public void setMedicinalImageUrl(String medicinalImageUrl) {
        this.medicinalImageUrl = medicinalImageUrl;
    }
}
