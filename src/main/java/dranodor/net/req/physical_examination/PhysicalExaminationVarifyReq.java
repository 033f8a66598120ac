/*
 * Request carrying a user's id card number and a validator code, together with the login user id,
 * phone, device id and the inherited hosId. idcard and validatorCode both start with the same
 * fixed string, and deviceId starts with another. All three go out with those values unless their
 * setters are called first. mobile starts empty. toString prints the five fields declared here but
 * not hosId.
 */
package dranodor.net.req.physical_examination;

import modulebase.net.req.MBaseReq;

public class PhysicalExaminationVarifyReq extends MBaseReq {

    @Override
    public String toString() {
        return "PhysicalExaminationVarifyReq{" +
                "loginUserId='" + loginUserId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", idcard='" + idcard + '\'' +
                ", validatorCode='" + validatorCode + '\'' +
                '}';
    }

    private String loginUserId;

    private String mobile = ""; //App当前登录手机号码（调用指定接口使用）

    private String deviceId = "165772505088"; //设备id

    private String idcard = "122334";

    /**
     * Starts with the same fixed string as idcard. It is replaced only through setValidatorCode.
     */
    private String validatorCode = "122334";

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    /**
     * hosId belongs to MBaseReq. These accessors read and write that inherited field.
     */
    public String getHosId() {
        return hosId;
    }

    public String getValidatorCode() {
        return validatorCode;
    }

    public void setValidatorCode(String validatorCode) {
        this.validatorCode = validatorCode;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
