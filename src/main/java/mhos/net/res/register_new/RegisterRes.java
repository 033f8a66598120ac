/*
 * Holds one registration order row with its patient, doctor, department, visit and state data, all
 * as public fields filled from the response. Three helpers derive values from these fields.
 * getAMPM joins the visit date, half-day, estimated time and number into one label, getOrderStatus
 * turns state into an int, and isOrderDayType checks todayFlag. None of the three change any
 * field.
 */
package mhos.net.res.register_new;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.library.baseui.util.number.NumberUtil;

import java.io.Serializable;

import lib.utils.common.CommonUtil;
import com.library.baseui.util.date.DateUtil;

/**
 * 预约挂号类
 * 在线预约列表
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterRes implements Serializable{
    /**
     * 患者姓名
     */
    public String patientName;

    /**
     * 性别
     */
    public String patientSex;

    /**
     * 身份证
     */
    public String patientIdcard;

    public int time;//时间戳

    /**
     * 就诊卡号
     */
    public String patientId;

    /**
     * 手机号码
     */
    public String patientMobile;

    /**
     * 就诊号
     */
    public String visitNumber;


    /**
     * 就诊费
     */
    public String treatfee;

    /**
     * 挂号费
     */
    public String regfee;

    /**
     * 诊金
     */
    public String regamt;

    /**
     * id
     */
    public String id;

    /**
     * his_patid
     */
    public String hispatid;

    /**
     * his_paystate
     * 付款状态：0-待支付，1-已支付，2-已取号
     */
    public String hispaystate;

    /**
     * hzxm
     */
    public String hzxm;

    /**
     * orgid
     */
    public String orgid;

    /**
     * visit_address
     */
    public String visitaddress;

    /**
     * visit_date
     */
    public String visitdate;

    /**visit_time **/
    public String visittime;

    /**
     * sjh
     */
    public String sjh;

    /**
     * yymc
     */
    public String yymc;

    /**id-医生ID */
    public String docid;
    /** 医生姓名 */
    public String docname;
    /** 科室名 dept_name */
    public String deptname;
    /** 科室ID*/
    public String deptid;
    /** 排班ID */
    public String scheduleId;
    /**
     * ampm
     * 上午、下午、全天
     */
    public String ampm;
    /** num_no-号 */
    public String numno;
    /** numId */
    public String numId;
    /** numTime */
    public String numTime;
    //真实HIS服务器 特有
    /** 预约ID--（只有his有数据，虚拟号源为空）*/
    public String bookid;

    /**
     * state
     * 订单状态
     * 1-待支付，2-待就诊，3-就诊中，4-已取消，5-已完成,6-待退款,7-退款中,8-已退款,9-退款失败
     */
    public String state;

    /**
     * 订单状态描述
     */
    public String stateDesc;

    /**
     * 订单详细界面  预估就诊时间点
     */
    public String estimatedTime;

    /**
     *  医保标志 0，否；1，是；
     */
    public String  mobilePayMedicalInsuranceFlag;
    /**
     *  是否是医保订单 ；
     */
    public String  isMedicalPayOrder;
    /**
     * 同日订单标识，"1"-是同日
     */
    public String todayFlag;

    public boolean cancelBookFlag;
    //就诊人
    public String patName;
    //身份证
    public String idcard;
    /**
     * 订单交易id
     */
    public String orderId;

    /**
     * Each part is added only when present, and every part after the date starts with a space, so
     * an empty or short visitdate leaves a leading space. Example: visitdate "", ampm "2", an
     * empty estimatedTime, numno "12" and a deptid other than 42908 give " 下午 12号". Only "1" and
     * "2" add a half-day label; any other ampm value, including "3", adds nothing.
     */
    public String getAMPM() {
        String fullTime = "";
        // DateUtil.formatDate runs only when visitdate has at least 8 characters; otherwise the
        // label has no date part.
        if(!TextUtils.isEmpty(visitdate) && visitdate.length() >= 8){
            fullTime = DateUtil.formatDate(visitdate);
        }
        if("1".equals(ampm)){
            fullTime += " 上午";
        }
        if("2".equals(ampm)){
            fullTime +=" 下午";
        }
        if(!TextUtils.isEmpty(estimatedTime)){
            fullTime +=(" "+estimatedTime);
        }
        // When deptid is the literal 42908, the number is left out even if numno is set.
        if(!"42908".equals(deptid) && !TextUtils.isEmpty(numno)){
            fullTime +=(" "+numno+"号");
        }
        return fullTime;
    }

    @JsonIgnore
    public int getOrderStatus(){
        return NumberUtil.parseInt(state, -1);
    }

    public int getTime() {
        return time;
    }

    /**
     * TextUtils.equals against the non-null literal returns false for a null todayFlag, so only
     * the exact text 1 counts as a same-day order.
     */
    public boolean isOrderDayType() {
        return TextUtils.equals("1",todayFlag);
    }

}
