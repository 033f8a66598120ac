/*
 * Holds a doctor profile as public Strings that Jackson fills, plus a list of MedicalDocService
 * entries. getPicConsultPrice scans that list for the first entry whose moduleId is CONSULT_PIC.
 * It turns that entry's servePrice from cents into a decimal string and caches the result in a
 * field that Jackson ignores.
 */
package mhos.net.res.medical;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:医生
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalDoc implements Serializable {
    public String averageReplyTime;    //平均回复时长
    public String bookDocId;           //就诊医生工号
    public String commentNum;          //评论数
    public String consultCanReplyNumber; //可接诊数
    public String deptName;            //科室名称
    public String docAvatar;           //医生头像
    public String docGender;           //医生性别
    public String docName;             //医生姓名
    public String docResume;           //履历
    public String docScoure;           //医生评分
    public String docSkill;            //擅长
    public String docTitle;            //医生职称
    public String hosName;             //医院名称
    public String id;                  //医生id
    public List<MedicalDocService> userDocServes;

    @JsonIgnore
    private String picConsultPrice;

    // 图文咨询价格，servePrice 以分为单位
    @JsonIgnore
    public String getPicConsultPrice() {
        // The cache check uses isEmpty. When no entry matches, the stored "" does not count as a
        // cached value, so the scan runs again on every call.
        if (!TextUtils.isEmpty(picConsultPrice))
            return picConsultPrice;
        picConsultPrice = "";
        // A null list is replaced by an empty ArrayList and kept, so the loop runs zero times and
        // the field is non-null afterwards.
        if (userDocServes == null)
            userDocServes = new ArrayList<>();
        for (int i = 0; i < userDocServes.size(); i++){
            MedicalDocService serve = userDocServes.get(i);
            if ("CONSULT_PIC".equals(serve.moduleId)) {
                // A servePrice of "1500" becomes 1500.0 / 100 and then "15.0". String.valueOf on a
                // double always prints a decimal point. 0.0 is passed as the parse fallback.
                picConsultPrice = String.valueOf(NumberUtil.parseDouble(serve.servePrice, 0.0) / 100);
                break;
            }
        }
        return picConsultPrice;
    }
}
