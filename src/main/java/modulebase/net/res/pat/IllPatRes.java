/*
 * Patient profile holding identity fields, a list of bound records and a private display record
 * number, kh. kh can be set explicitly, filled from a single record by onDefaultKh, or taken from
 * the first record by getdDefaultKhShow, and onCardClear resets it to empty. Several methods swap
 * a null record list for an empty one before use, so the list can change on reads.
 */
package modulebase.net.res.pat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.other.IdCardUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.library.baseui.util.date.DateUtil;

/**
 * - 患者档案
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IllPatRes implements Serializable {

    public String areaCode;// 	地区编码
    public String areaName;// 	地区编码名称
    public String commpatGender;// 	性别
    public String commpatIdcard;// 	身份证号
    public String commpatIdcardType;// 	证件类型
    public String commpatMobile;// 	手机号
    public String commpatName;// 	姓名

    public Date createTime;// 	创建时间
    public String creatorId;// 	创建人ID
    public String creatorType;// 	创建人类型
    public String id;//	业务主键
    public String modifierId;// 	修改人ID
    public String modifierType;// 	修改人类型
    public Date modifyTime;// 	修改时间
    public String patId;// 	所属账户
    public boolean self;// 	是否本人


    public List<UserCommonPatRecord> userCommonPatRecords;// 	病案记录
    public String relationship;// 	关系编码
    public int hosCount;
    private String kh;//----> 此为首选病案或单个病案[默认显示]
    public String isDefault;//是否默认就诊人
    public String compatId;//复合id
    public String userCommonPatId;//就诊人表
    public String signFlag;//签约标志
    public String isAuth;//是否实名
    public String signUrl;//签约链接
    public Date realnameTime;//实名授权时间
    public Date signTime;//签约时间


    /**
     * Derives the age from the ID card rather than from stored data; returns "" when the card is
     * empty and otherwise the age number as text.
     */
    public String getPatAge() {
        String answer = "";
        if (TextUtils.isEmpty(commpatIdcard)) {
            return answer;
        }
        answer = IdCardUtil.getAge(commpatIdcard)+"";
        return answer;
    }

    /**
     * Gender comes from the ID card through IdCardUtil; commpatGender is not consulted.
     */
    public String getPatGender() {
        String answer = "";
        if (TextUtils.isEmpty(commpatIdcard)) {
            return answer;
        }
        return IdCardUtil.getGender(commpatIdcard);
    }

    @JsonIgnore
    public void onCardClear() {
        kh = "";
        userCommonPatRecords = new ArrayList<>();
    }

    @JsonIgnore
    public void updatePatRecord(UserCommonPatRecord info) {
        if (userCommonPatRecords == null) {
            userCommonPatRecords = new ArrayList<>();
        }
        userCommonPatRecords.add(info);
    }

    @JsonIgnore
    public void onClearRecord() {
        userCommonPatRecords = new ArrayList<>();
    }

    @JsonIgnore
    public void onDefaultKh() {
        if (userCommonPatRecords == null) {
            userCommonPatRecords = new ArrayList<>();
        }
        if (userCommonPatRecords.size() == 1) {
            kh = userCommonPatRecords.get(0).compatRecord;
        }
    }

    public String getdDefaultKhShow() {
        String answer = "";
        if (!TextUtils.isEmpty(kh)) {
            return kh;
        }
        if (userCommonPatRecords == null) {
            userCommonPatRecords = new ArrayList<>();
        }
        if (userCommonPatRecords.size() == 0) {
            answer = "暂未绑定病案号";
        } else {
            kh = userCommonPatRecords.get(0).compatRecord;
            answer = kh;
        }
        return answer;
    }

    /**
     * 强制设置要显示的病案号
     */
    @JsonIgnore
    public void setOptionKh(String code) {
        kh = code;
    }

    @JsonIgnore
    public String getOptionKh() {
        return kh;
    }

    @JsonIgnore
    public boolean isOptionKh() {
        // True when at least one record exists; kh is not checked.
        if (userCommonPatRecords == null) {
            userCommonPatRecords = new ArrayList<>();
        }
        return userCommonPatRecords.size() > 0;
    }

    @JsonIgnore
    public boolean isBindRecord() {
        // Depends only on hosCount, not on the record list.
        return hosCount > 0;
    }

    @JsonIgnore
    public String getHosCountHint() {
        // hosCount 0 gives 暂未绑定病案号. A count of 1 gives the first record's number when the list is
        // non-empty and "" otherwise. A count of 3 gives 已绑定3家医院, and a negative count gives "".
        String answer = "";
        if (hosCount == 0) {
            answer = "暂未绑定病案号";
        }
        if (hosCount == 1 && userCommonPatRecords != null && !userCommonPatRecords.isEmpty()) {
            answer = userCommonPatRecords.get(0).compatRecord;
        }
        if (hosCount > 1) {
            answer = "已绑定" + hosCount + "家医院";
        }
        return answer;
    }


    @Override
    public String toString() {
        // Prints isAuth under the label realNameAuthStatus and leaves out the signing fields.
        return "IllPatRes{" +
                "areaCode='" + areaCode + '\'' +
                ", areaName='" + areaName + '\'' +
                ", commpatGender='" + commpatGender + '\'' +
                ", commpatIdcard='" + commpatIdcard + '\'' +
                ", commpatIdcardType='" + commpatIdcardType + '\'' +
                ", commpatMobile='" + commpatMobile + '\'' +
                ", commpatName='" + commpatName + '\'' +
                ", createTime=" + createTime +
                ", creatorId='" + creatorId + '\'' +
                ", creatorType='" + creatorType + '\'' +
                ", id='" + id + '\'' +
                ", modifierId='" + modifierId + '\'' +
                ", modifierType='" + modifierType + '\'' +
                ", modifyTime=" + modifyTime +
                ", patId='" + patId + '\'' +
                ", self=" + self +
                ", userCommonPatRecords=" + userCommonPatRecords +
                ", relationship='" + relationship + '\'' +
                ", hosCount=" + hosCount +
                ", kh='" + kh + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", compatId='" + compatId + '\'' +
                ", userCommonPatId='" + userCommonPatId + '\'' +
                ", realNameAuthStatus='" + isAuth + '\'' +
                '}';
    }
}
