/*
 * Consultation record read from JSON, with view helpers for countdowns, remaining replies, money
 * and names. reduceTime and upDateReplynum change the object in place, so the countdown and the
 * reply counter are only as current as those calls. The illness, count and fee getters are hidden
 * from JSON, while their fields carry @JsonProperty, which keeps those fields bound to JSON.
 */
package dranodor.net.res.consult1;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;

import modulebase.net.res.PneumoniaRes;
import modulebase.util.common.GenderUtil;

/**
 * 问诊单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultInfo implements Serializable {

    public String id;
    /*问诊状态 -3 已取消 -2 已退款 -1 已关闭 0 待支付 1 待处理(待接诊) 2 拒绝 3 咨询中 4 待评价 5 已完成 6 品质咨询*/
    public String consultStatus;
    /*ONE2ONEPIC 一对一图文 PLATFORMPIC 平台图文 VIDEO 视频 PHONE 电话*/
    public String consultType;
    /*DOC / NURSE*/
    public String consultDocType;
    public String consultContent;
    @JsonProperty
    public String illnessName;
    public String deptName;
    public String consulterName;
    public String consulterAge;
    public String consulterGender;
    public String refuseReason;
    /*期望时间*/
    public String hopeTime;
    /*支付状态 1 已支付*/
    public String payStatus;
    /*支付金额（分）*/
    @JsonProperty
    public Integer payFee;
    public String isRead;
    public boolean isChoice;
    @JsonProperty
    public String replyCount;
    @JsonProperty
    public String readCount;
    @JsonProperty
    public String praiseCount;
    /*患者剩余回复数，-1 或空 不限*/
    public Integer patReplyRemainNumber;
    /*支付剩余秒数*/
    public int payWaitSeconds;
    /*距离开始的分钟数*/
    public String betweenConsultTime;
    /*安排的咨询时间*/
    public Date consultTime;
    public Date createTime;
    public Date completeTime;
    public Date lastReplyTime;
    public String pneumoniaSwitch;
    public String pneumoniaTitle;
    public PneumoniaRes.PneumoniaObj pneumoniaInfo;

    /**
     * 支付剩余秒数
     */
    @JsonIgnore
    public int getOverTime() {
        return payWaitSeconds;
    }

    /**
     * 倒计时每秒调用一次
     */
    public void reduceTime() {
        // The countdown stops at 0, so a timer that keeps ticking never drives getOverTime
        // negative.
        if (payWaitSeconds > 0) {
            payWaitSeconds--;
        }
    }

    /**
     * 距离开始的分钟数：betweenConsultTime，没有时按 consultTime 算
     */
    @JsonIgnore
    public int getVoidInTime() {
        if (!TextUtils.isEmpty(betweenConsultTime)) {
            try {
                // The cast truncates toward zero: "12.7" gives 12 and "-3.5" gives -3. A
                // non-number falls through to the consultTime calculation.
                return (int) Double.parseDouble(betweenConsultTime);
            } catch (NumberFormatException e) {
                // 按 consultTime 算
            }
        }
        if (consultTime == null) {
            return 0;
        }
        // Gives the minutes until consultTime, negative once that time has passed. Integer
        // division drops partial minutes, so 90 seconds ahead gives 1.
        return (int) ((consultTime.getTime() - System.currentTimeMillis()) / 60000);
    }

    /**
     * 剩余回复数，-1 不限
     */
    @JsonIgnore
    public int getReplynum() {
        return patReplyRemainNumber == null ? -1 : patReplyRemainNumber;
    }

    /**
     * 回复一条，剩余回复数减一
     */
    public void upDateReplynum() {
        // Only positive counts go down, so 0 stays 0 and a -1 or null count is never changed.
        if (patReplyRemainNumber != null && patReplyRemainNumber > 0) {
            patReplyRemainNumber = patReplyRemainNumber - 1;
        }
    }

    /**
     * 距离下单满24小时还有多久，如 "23小时5分"
     */
    @JsonIgnore
    public String get24HowTime() {
        if (createTime == null) {
            return "24小时";
        }
        // 24 * 3600 * 1000L is 86,400,000 ms. A consult created exactly 55 minutes ago leaves 1385
        // minutes, which gives "23小时5分"; anything older than a day clamps to "0小时0分".
        long left = createTime.getTime() + 24 * 3600 * 1000L - System.currentTimeMillis();
        if (left < 0) {
            left = 0;
        }
        long minutes = left / 60000;
        return (minutes / 60) + "小时" + (minutes % 60) + "分";
    }

    @JsonIgnore
    public String getReadCount() {
        // A null or empty count shows as "0"; the same rule holds for the praise and reply counts.
        return TextUtils.isEmpty(readCount) ? "0" : readCount;
    }

    @JsonIgnore
    public String getPraiseCount() {
        return TextUtils.isEmpty(praiseCount) ? "0" : praiseCount;
    }

    @JsonIgnore
    public String getReplyCount() {
        return TextUtils.isEmpty(replyCount) ? "0" : replyCount;
    }

    @JsonIgnore
    public String getIllnessName() {
        return illnessName == null ? "" : illnessName;
    }

    /**
     * 金额（元），如 "¥30.00"
     */
    @JsonIgnore
    public String getPayFee() {
        int fee = payFee == null ? 0 : payFee;
        // Dividing by 100.0 keeps the fen precision: 3000 gives "¥30.00", 5 gives "¥0.05", and a
        // null fee gives "¥0.00".
        return "¥" + new DecimalFormat("0.00").format(fee / 100.0);
    }

    @JsonIgnore
    public String getGender() {
        return GenderUtil.getGenderText(consulterGender);
    }

    /**
     * @param hide true 只显示姓，其余用 * 代替
     */
    public String getConsulterName(boolean hide) {
        String name = consulterName == null ? "" : consulterName;
        // Names shorter than two characters are returned unmasked even when hide is true, and a
        // null name becomes an empty string.
        if (!hide || name.length() < 2) {
            return name;
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        // Appends one * per remaining character, so a three-character name keeps its first
        // character followed by two stars.
        for (int i = 1; i < name.length(); i++) {
            sb.append("*");
        }
        return sb.toString();
    }

    /**
     * 向医生（护士）发起的咨询，平台图文咨询不是
     */
    @JsonIgnore
    public boolean isDocConsult() {
        // A null consultType also counts as a doctor consult.
        return !"PLATFORMPIC".equals(consultType);
    }
}
