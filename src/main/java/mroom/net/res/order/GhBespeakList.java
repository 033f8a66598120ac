/*
 * Holds one registration order row from JSON, with unknown properties skipped, and derives display
 * text from it. Several getters replace a null or empty field with "" and store that back into the
 * field, so reading an object also changes it. The date and period text comes from hyrq and yylx.
 * The order state comes from ddzt together with the remaining pick-up time in remainTime.
 * IdCardUtil turns the ID number into the gender and age shown with the patient name.
 */
package mroom.net.res.order;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.other.IdCardUtil;
import com.library.baseui.util.number.NumberUtil;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class GhBespeakList implements Serializable {
    public String id;
    public String ddid;//订单编号
    public String shippingName;//收货人
    public String shippingMobile;//收货人电话
    public String shippingAddress;//收货地址
    public String jzkh;  //就诊卡号
    public String patname;//患者姓名
    public String ddzt;
    public String hysj;
    public String yyxh;//预约队列
    public String pbid;//排班ID
    public String hzid;

    public int ycount;//是否可以退款

    public String ksid;// 科室ID
    public String ksmc;  //科室名称

    public String ysid;//医生ID
    public String ysxm;//医生姓名

    public String yyid;//时段id
    public String yylx;  //预约时段
    public String hyrq;//号源日期
    public String fundtype;//是否医保

    public String jzsj;  //就诊时间
    public String sjh;//手机号
    public String zjhm;  //证件号码
    public String zfzt;//支付状态

    public String ghf; //挂号费
    public String yyqd;  //预约渠道
    public String qhsj;// 取号时间
    public String qhmm;  //取号密码

    public String qhzt;//取号状态
    public String czr;  //操作人
    public String czsj;//  操作时间
    public String hospflag;  //是否医院三方

    public String orgid;//机构id
    public String orderid;
    public String yymc;  //预约名称

    public String isMedicinePat;//是否是儿童缴费
    public String visitId;
    public String treatfee;//诊疗费
    public String regfee;//挂号费
    public String regfeeStr;//挂号费
    public String treatfeeStr;//诊疗费
    public String regamt;//诊疗费
    public String regamtStr;//就医支付金额
    public String couponnumber;//感染+吸烟标记
    public String couponmoney;//自费金额
    public String hisOrderId;//his订单编号
    public String bookType;//预约方式 PRE（提前预约）    IMM（即刻预约）
    public String remainTime;//取号剩余时间
    public String estimatedTime;//预计呼叫时间
    public String callingNo;//呼叫号

    /**
     * This getter and the ones below it write "" into the field when it is null or empty, so a
     * later direct read of the field sees "" rather than null.
     */
    public String getSjh() {
        if(TextUtils.isEmpty(sjh)){
            sjh="";
        }
        return sjh;
    }
    public String getZjhm() {
        if(TextUtils.isEmpty(zjhm)){
            zjhm="";
        }
        return zjhm;
    }
    public String getJzkh() {
        if(TextUtils.isEmpty(jzkh)){
            jzkh="";
        }
        return jzkh;
    }

    public String getYyxh() {
        if(TextUtils.isEmpty(yyxh)){
            yyxh="";
        }
        return yyxh;
    }

    public String getHysj() {
        if(TextUtils.isEmpty(hysj)){
            hysj="";
        }
        return hysj;
    }

    /**
     * The capital G means this is not a bean-style getter, so Jackson does not treat it as a ksmc
     * property.
     */
    public String GetKsmc(){
        if(TextUtils.isEmpty(ksmc)){
            ksmc="";
        }
        return ksmc;
    }
    public String getYsmc(){
        if(TextUtils.isEmpty(ysxm)){
            ysxm="";
        }
        return ysxm;
    }
    public String getYymc(){
        if(TextUtils.isEmpty(yymc)){
            yymc="";
        }
        return yymc;
    }
    public String getHyrq() {
        if(TextUtils.isEmpty(hyrq)){
            hyrq="";
        }
        return hyrq;
    }

    /**
     * Parses remainTime, falling back to 0, and clamps negatives to 0. For example, "-5" gives 0
     * and "120" gives 120.
     */
    public int getTimeInt(){
        int time=NumberUtil.parseInt(remainTime,0);
        return time<0?0:time;
    }

    /**
     * Starts from hyrq, or "" if it is missing. If that equals the given date, it is replaced with
     * the today label. A space and the morning or afternoon label is then appended for yylx "1" or
     * "2". For example, with a matching date and yylx "2" the result is "今天 下午". Any other yylx
     * adds nothing.
     */
    @JsonIgnoreProperties
    public String getTime(String data) {
        String str = "";
        if (!TextUtils.isEmpty(getHyrq())) {
            str = getHyrq();
        }

        if (str.equals(data)) {
            str = "今天";
        }

        // The period comes from yylx, the time-slot type, not from the yyid field, even though the
        // local variable is named yyid.
        String yyid=yylx;

        if ("1".equals(yyid)) {
            str += " 上午";
        }

        if ("2".equals(yyid)) {
            str += " 下午";
        }

        return str;
    }
/**
 * Gives only the period label: "上午" for yylx "1", "下午" for "2", and "" for anything else,
 * including null.
 */
public String getTime1() {
    String str = "";

    String yyid=yylx;

    if ("1".equals(yyid)) {
        str += "上午";
    }

    if ("2".equals(yyid)) {
        str += "下午";
    }

    return str;
}

    /**
     * Adds gender and age to patname, each after two spaces, only when zjhm is non-empty;
     * otherwise patname is returned unchanged.
     */
    @JsonIgnore
    public String getPatInfo() {
        String str = patname;

        if (!TextUtils.isEmpty(zjhm)) {
            str += "  " + IdCardUtil.getGender(zjhm);
            str += "  " + IdCardUtil.getAge(zjhm);
            str += "岁";
        }
        return str;
    }

    /**
     * Treats null, empty and the literal text "null" as a zero fee and returns "0". Unlike the
     * getters above, it leaves the field untouched.
     */
    public String getGhf() {
        if (TextUtils.isEmpty(ghf) || ghf.equals("null")) {
            return "0";
        }
        return ghf;
    }
    public String getOrderid() {
        if (orderid==null) {
            orderid = "";
        }
        return orderid;
    }
    public String getDdzt() {
        return ddzt;
    }

    /**
     * Parses ddzt with -1 as the fallback. A pending order (0) with no remaining time becomes 7,
     * expired. For example, ddzt "0" with remainTime "-5" gives 7, ddzt "0" with remainTime "120"
     * stays 0, and a non-numeric ddzt gives -1.
     */
    @JsonIgnore
    public int getOrderSateType(){
        //0待支付，1支付成功，2支付失败，3待退款，4已退款，5取消订单， 6失效订单, 7已过期
        int dd= NumberUtil.parseInt(getDdzt(),-1);
        if(dd==0&&getTimeInt()==0){
            dd=7;
        }
        return dd;
    }

/**
 * True only when both strings are non-empty and the operation time text contains the source date
 * text, which is a substring check rather than a date comparison.
 */
@JsonIgnore //是否是当天挂号
    public boolean isTodayRegistration() {
       if(TextUtils.isEmpty(czsj)||TextUtils.isEmpty(hyrq))return false;
    return czsj.contains(hyrq);
}

}
