/*
 * Holds one referral record: source institution and doctor, target department and doctor, request
 * and appointment times as Date, patient details, history, diagnosis and reason. reason is a
 * single comma-separated string, and toString prints only id, registerHosName and patName.
 */
package mhos.net.res.referral;

import java.io.Serializable;
import java.util.Date;

/**
 * 转诊记录
 */
public class ReferralRecord implements Serializable {
    public String id;
    public String registerHosName;//转诊机构
    public String registerDocName;//转诊医生
    public Date createTime;//申请时间
    public String appointHisDeptName;//转诊科室
    public String appointHisDocName;//预约医生
    public Date appointDate;//预约时间
    public String patName;
    public String patSex;
    public String patIdcard;
    public String patMobile;
    public String patHosCard;//医保卡号
    public String briefMedicalHistory;//病史
    public String diagnosis;//诊断
    public String reason;//转诊原因，逗号分隔

    @Override
    public String toString() {
        return "ReferralRecord{id='" + id + "', registerHosName='" + registerHosName + "', patName='" + patName + "'}";
    }
}
