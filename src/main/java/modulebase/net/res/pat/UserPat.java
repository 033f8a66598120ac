/*
 * User account info with display helpers. It holds two patient profiles, patRecord and
 * defaultPatRecord, set through setPatRes and setDefaultPatRes, which store an empty profile
 * instead of null. setPatMobile and setPatIdcard also copy the new value into patRecord. The ID
 * card, mobile number and name can be returned masked, and gender and age from the ID card come
 * from IdCardUtil. Jackson leaves out the fields marked @JsonIgnore.
 */
package modulebase.net.res.pat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.other.IdCardUtil;

import java.io.Serializable;

import com.library.baseui.util.date.DateUtil;

/**
 * 用户信息
 * - patStatus 状态
 * - channel 渠道
 * - areaCode	地区编码
 * - patGender	用户性别
 * - patIdcard 用户身份证
 * - patMobile 手机号
 * - invitationCode 推荐人手机号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPat implements Serializable {

    public String id;//表主键
    public String patName;
    public String patNickname;
    public String patAvatar;
    public String patGender;
    public String patStatus;
    public String channel;
    public String areaCode;
    @JsonIgnore
    public String patIdcard;// 身份证号
    @JsonIgnore
    public String loginTime;
    @JsonIgnore
    public String patMobile;// 手机号
    public String invitationCode;//推荐人手机号
    @JsonIgnore
    public IllPatRes patRecord;//患者档案
    @JsonIgnore
    public IllPatRes defaultPatRecord;//默认患者档案
    public String signFlag;//签约标志
    public String signUrl;//签约链接

    public boolean postStationAdmin;//是否为驿站管理员

    public String getPatAvatar() {
        return patAvatar;
    }

    public void setPatAvatar(String patAvatar) {
        this.patAvatar = patAvatar;
    }

    @JsonIgnore
    public String getPatIdcard() {
        // Never returns null: an empty or null ID card gives "".
        if (TextUtils.isEmpty(patIdcard)) {
            return "";
        }
        return patIdcard;
    }

    /**
     * 也更新下档案信息
     */
    public void setPatMobile(String patMobile) {
        this.patMobile = patMobile;
        // Skipped while patRecord is still null, so in that case only the account field changes.
        if (patRecord != null) {
            patRecord.commpatMobile = patMobile;
        }
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    /**
     * 也更新下档案信息
     */
    public void setPatIdcard(String patIdcard) {
        this.patIdcard = patIdcard;
        // Same rule as for the mobile number: the profile copy is updated only when patRecord
        // exists.
        if (patRecord != null) {
            patRecord.commpatIdcard = patIdcard;
        }
    }

    public void setPatRes(IllPatRes patRecord) {
        // Null becomes a new empty profile, so patRecord is never null after this call.
        if (patRecord == null) {
            patRecord = new IllPatRes();
        }
        this.patRecord = patRecord;
    }

    public void setDefaultPatRes(IllPatRes patRecord) {
        // Same null handling as setPatRes, but for defaultPatRecord.
        if (patRecord == null) {
            patRecord = new IllPatRes();
        }
        this.defaultPatRecord = patRecord;
    }

    @JsonIgnoreProperties
    public String getPatMobile() {
        if (TextUtils.isEmpty(patMobile)) {
            return "";
        }
        return patMobile;
    }

    @JsonIgnoreProperties
    public String getInvitationCode() {
        if (TextUtils.isEmpty(invitationCode)) {
            return "";
        }
        return invitationCode;
    }

    @JsonIgnoreProperties
    public String[] getUserInfo() {
        // Two slots, gender then age; both are "" when no ID card is stored. Otherwise the age
        // gets a 岁 suffix, so 30 becomes "30岁".
        String[] answer = new String[]{"", ""};
        if (TextUtils.isEmpty(patIdcard)) {
            return answer;
        }
        answer = new String[2];
        answer[0] = IdCardUtil.getGender(patIdcard);
        answer[1] = IdCardUtil.getAge(patIdcard) + "岁";
        return answer;
    }

    /**
     * 遮盖处理下身份证号
     */
    @JsonIgnoreProperties
    public String getHintCard() {
        // Returns 缺失 when no ID card is stored.
        String answer = "缺失";
        if (TextUtils.isEmpty(patIdcard)) {
            return answer;
        }
        String s1 = "";
        String s2 = "";

        // Keeps the first 3 and the last 4 characters and puts length-minus-10 stars between them,
        // so an 18-character number becomes 3 + 8 + 4 = 15 characters. The last 4 are kept only
        // above length 7, and the first 3 only above length 3.
        int L = patIdcard.length();
        if (L > 3) {
            s1 = patIdcard.substring(0, 3);
        }
        if (L > 7) {
            s2 = patIdcard.substring(L - 4, L);
        }
        int hold = 10;
        for (int i = 0; i < L - hold; i++) {
            s1 += "*";
        }
        answer = s1 + s2;
        return answer;
    }

    /**
     * 遮盖处理下手机号
     */
    @JsonIgnoreProperties
    public String getHintPhone() {
        // A null or empty mobile number is returned unchanged.
        String answer = patMobile;
        if (TextUtils.isEmpty(answer)) {
            return answer;
        }
        String s1 = "";
        String s2 = "";

        // Keeps the first 3 and the last 3 characters with length-minus-6 stars between them, so
        // an 11-digit number becomes 3 + 5 + 3 = 11 characters.
        int L = answer.length();
        if (L > 3) {
            s1 = answer.substring(0, 3);
        }
        if (L > 6) {
            s2 = answer.substring(L - 3, L);
        }
        int hold = 6;
        for (int i = 0; i < L - hold; i++) {
            s1 += "*";
        }
        answer = s1 + s2;
        return answer;
    }

    @JsonIgnore
    public String[] getData() {
        String[] answer;
        // Three slots: gender, age and area name. All three are "" unless both patGender and the
        // ID card are present.
        if (TextUtils.isEmpty(patGender) || TextUtils.isEmpty(getPatIdcard())) {
            answer = new String[]{"", "", ""};
        } else {
            answer = new String[3];
            // Gender here comes from patGender, not from the ID card as in getUserInfo; values
            // other than M and F give 未知.
            String gender = "未知";

            if ("M".equals(patGender)) {
                gender = "男";
            }

            if ("F".equals(patGender)) {
                gender = "女";
            }
            answer[0] = gender;
            answer[1] = IdCardUtil.getAge(getPatIdcard()) + "岁";

            // The area name comes from patRecord, or is "" when patRecord is null.
            if (patRecord == null || patRecord.equals("null")) {
                answer[2] = "";
            } else {
                answer[2] = patRecord.areaName;
            }
        }

        return answer;
    }

    @JsonIgnore
    public String getPatNameHint() {
        // Keeps the first character and replaces each later one with *, so a three-character name
        // becomes its first character plus **. A null patName is replaced by "" in the field.
        StringBuffer buffer = new StringBuffer();
        if (patName == null) {
            patName = "";
        }
        for (int i = 0; i < patName.length(); i++) {
            if (i == 0) {
                buffer.append(patName.charAt(0));
            } else {
                buffer.append("*");
            }
        }
        return buffer.toString();
    }

    @JsonIgnore
    public String getPatName(boolean isHint) {
        // true returns the masked form from getPatNameHint; false returns the raw name, which can
        // be null.
        if (isHint) {
            return getPatNameHint();
        }
        return patName;
    }

    @Override
    public String toString() {
        return "UserPat{" +
                "id='" + id + '\'' +
                ", patName='" + patName + '\'' +
                ", patNickname='" + patNickname + '\'' +
                ", patAvatar='" + patAvatar + '\'' +
                ", patGender='" + patGender + '\'' +
                ", patStatus='" + patStatus + '\'' +
                ", channel='" + channel + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", patIdcard='" + patIdcard + '\'' +
                ", patRecord=" + patRecord +
                ", loginTime='" + loginTime + '\'' +
                ", patMobile='" + patMobile + '\'' +
                ", invitationCode='" + invitationCode + '\'' +
                '}';
    }
}
