/*
 * Holds one hospital-stay record as public String fields for Jackson to fill. Any unknown JSON
 * property is ignored, and pat is skipped. The getters turn raw values into display text: a status
 * label and a numeric state from inhospitalstatus, and shortened admission and discharge times.
 * getBedid, getInTime and getOutTime write their result back into the field they read. After the
 * first call, the raw field holds the display form, for example "--" in place of a null begintime.
 */
package mhos.net.res.hospitalized;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.NumberUtil;

import java.io.Serializable;

import modulebase.net.res.pat.IllPatRes;

/**
 * Describe:住院信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Hzzyxx implements Serializable {

    public String address;              //住址
    public String arrearageamount;      //欠费总金额
    public String bedid;                //床位编号
    public String begintime;            //入院时间
    public String deptcode;             //科别代码
    public String deptname;             //科别名称
    public String endtime;              //出院时间
    public String idcard;               //身份证号码
    public String idcardtype;           //证件类型
    public String inhospitalrecordnumber;//住院号码
    public String inhospitalstatus;     //住院状态（1，在院；2，已出院）
    public String inpatientarea;        //病区
    public String medcardno;            //就诊卡号
    public String medcardtype;          //就诊卡类型
    public String patientcode;          //患者编号
    public String patientname;          //患者姓名
    public String patientsex;           //性别
    public String payamount;            //预缴金额
    public String totalamount;          //费用总金额
    public String wardname;             //床位名称

    @JsonIgnore
    public IllPatRes pat;           //就诊人信息

    /**
     * Replaces null with an empty string and keeps it, so later direct reads of bedid also see "".
     */
    public String getBedid() {
        if (bedid == null)
            bedid = "";
        return bedid;
    }

    public String getHosTypeString(){
        // The constant is on the left of equals, so a null status falls through safely to the last
        // label.
        if ("1".equals(inhospitalstatus)) {
            return "在院";
        }else if ("2".equals(inhospitalstatus)){
            return "已出院";
        }else{
            return "暂无住院信息";

        }
    }

    @JsonIgnore
    public int getState(){
        // Passes -1 as the fallback for a status that cannot be parsed as a number.
        return NumberUtil.parseInt(inhospitalstatus, -1);
    }

    @JsonIgnore
    public String getInTime(){
        if (begintime == null)
            begintime = "--";
        // Keeps the first 11 characters of anything longer than 10. A 19-character value becomes
        // 11 characters, which is 11 long and so is not cut again on the next call. The "--"
        // placeholder passes through unchanged.
        if (!TextUtils.isEmpty(begintime) && begintime.length() > 10)
            begintime = begintime.substring(0, 11);
        return begintime;
    }

    @JsonIgnore
    public String getOutTime(){
        if (endtime == null)
            endtime = "--";
        // Keeps 10 characters, one fewer than getInTime, so a 19-character value becomes 10
        // characters here.
        if (!TextUtils.isEmpty(endtime) && endtime.length() > 10)
            endtime = endtime.substring(0, 10);
        return endtime;
    }
}
