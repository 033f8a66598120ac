/*
 * Collects the choices of a booking flow in one object: patient details, hospital, department and
 * doctor, the chosen scheme or number resource, medical record fields and visit slot. Because it
 * is Serializable, the whole set can be handed on as a single value. registerType decides whether
 * scheme or resNum is the one in use.
 */
package mroom.ui.patient;

import java.io.Serializable;

import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import modulebase.net.res.pat.IllPatRes;

/**
 * 网络门诊预约参数：复诊开药（选就诊人 → 选医生 → 排班/号源 → 就诊信息确认）一路传递
 */
public class RegisterConfirmParams implements Serializable {
    //就诊人类型：本人/代开
    public String patientType;
    //代开药人id
    public String drugPersonId;
    //险种类型
    public String personTypeValue;
    //是否在院
    public String inHosValue;
    //是否有就诊记录
    public String visitRecord;
    //医保类型："1" 医保 "2" 工伤 "0" 自费
    public String bookType;
    //1 按排班预约（schid） 2 按号源预约（numid）
    public int registerType;
    public IllPatRes illPat;

    public String hosId;
    public String hosName;
    public String deptId;
    public String deptName;
    public String docId;
    public String docName;
    public WsScheme scheme;
    public WsResNum resNum;

    public String medicalType;
    public String medicalId;
    public String medicalName;
    public String medicalRemark;

    public String visitDate;
    public String visitTime;
    public String visitDay;
    public String visitSlot;
    public String feeType;

    /**
     * Returns "" instead of null, so callers can display or concatenate the name without checking.
     */
    public String getDocName() {
        return docName == null ? "" : docName;
    }
}
