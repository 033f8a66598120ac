/*
 * Request that names one examination record for a user, by id card, phone, device id and
 * examination id, plus the inherited hosId. mobile defaults to empty, while deviceId and
 * examinationId default to fixed strings. Unless setExaminationId is called, the default
 * examination id is what gets sent. toString prints the five fields declared here but not hosId.
 */
package dranodor.net.req.physical_examination;

import modulebase.net.req.MBaseReq;

public class PhysicalExaminationReq extends MBaseReq {

    @Override
    public String toString() {
        return "PhysicalExaminationReq{" +
                "loginUserId='" + loginUserId + '\'' +
                ", idcard='" + idcard + '\'' +
                ", mobile='" + mobile + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", examinationId='" + examinationId + '\'' +
                '}';
    }

    private String loginUserId;

    private String idcard;

    private String mobile = ""; //App当前登录手机号码（调用指定接口使用）

    private String deviceId = "165772505088"; //设备id

    /**
     * Fixed default string. It is overwritten only through setExaminationId.
     */
    private String examinationId = "122334";//检查号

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

    public String getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    /**
     * Reads hosId inherited from MBaseReq, since this class declares no such field.
     */
    public String getHosId() {
        return hosId;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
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
