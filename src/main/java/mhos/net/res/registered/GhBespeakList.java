/*
 * Represents one registration or appointment order deserialized by Jackson. Its getters derive
 * display values from raw string fields: a clamped minute count from remainTime, a numeric order
 * state, and one line combining date, half-day, estimated time and queue number. getDocname and
 * getHospitalname write their defaults back into the fields.
 */
package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.NumberUtil;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GhBespeakList implements Serializable {

    public String id;
    public String hzid;
    public String orgid;
    public String qhmm;//调用取号码的密码	Query
    public String orderid;//	订单号

    public String patid;//	患者id

    public String patname;//	患者姓名
    public String idcard;//	证件号码
    public String mobileno;//	手机号

    public String jzrid;//	就诊人id

    public String deptname;//	科室名称
    public String deptid;//	科室编号	CodeQueryServlet

    public String docname;//	医生名称
    public String docid;//	医生编号	CodeQueryServlet

    public String couponnumber;//	优惠券票据号

    public String couponmoney;//	优惠券值

    public String ampm;//	上下午标识

    public String numdate;//	号源日期

    public String numtime;//	号源时段	PublicServlet入参item为timeSource

    public String numid;//	号源guid

    public String numno;//	叫号

    public String visittime;

    public String regid;//	挂号的订单id
    public String preid;//	订单所对应的预约的订单id
    public String orderState;
    public String changeState;
    public String paystate;
    public String regfee;//	挂号费
    public String treatfee;//	诊疗费
    public String actualpayment;//	实付款
    public String referral;//	始发院信息
    public String hospitalname;

    /**
     * 返回提醒时间
     *
     * @return 分钟
     */
    public
    @JsonIgnore
    int getTime() {
        // An empty or non-numeric remainTime gives 0, and negatives are clamped to 0, so "-5"
        // returns 0.
        int t = NumberUtil.parseInt(remainTime, 0);
        if (t < 0)
            t = 0;

        return t;
    }

    /**
     * 获取订单状态
     *
     * @return 0 1 2 3 4...
     */
    @JsonIgnore
    public int getOrderStatus() {
        // -1 signals a missing or unparseable orderState.
        return NumberUtil.parseInt(orderState, -1);
    }

    public String getAMPM() {
        String date = "";
        // Only the first eight characters are used, split as 4-2-2; a shorter or empty numdate
        // leaves the date part out entirely.
        if (!TextUtils.isEmpty(numdate) && numdate.length() >= 8) {
            String y = numdate.substring(0, 4);
            String m = numdate.substring(4, 6);
            String d = numdate.substring(6, 8);
            date += y;
            date += "-" + m;
            date += "-" + d;
        }

        // Values other than "1" or "2" add no half-day label.
        if ("1".equals(ampm)) {
            date += " 上午";
        }
        if ("2".equals(ampm)) {
            date += " 下午";
        }
        if (!TextUtils.isEmpty(estimatedTime)) {
            date += " " + estimatedTime;
        }

        // The queue number is left out for the one deptid checked here, and also when numno is
        // empty.
        if (!"42908".equals(deptid) && !TextUtils.isEmpty(numno))
            date += " " + numno + "号";

        return date;
    }

    public String getDocname() {
        // The default is stored into docname, so direct field reads afterwards also see it.
        if (TextUtils.isEmpty(docname))
            docname = "普通号";
        return docname;
    }

    public String getHospitalname() {
        if (hospitalname == null) {
            hospitalname = "";
        }
        return hospitalname;
    }

    public String estimatedTime;//	预计就诊时间
    public String remainTime;//	到诊剩余时间

    public boolean isOrderDayType() {
        // True when there is no preid; with a preid, true only once regid is also present.
        return !TextUtils.isEmpty(preid) ? (!TextUtils.isEmpty(regid)) : true;
    }

    public String schid;
}
