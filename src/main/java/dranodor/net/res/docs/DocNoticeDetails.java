/*
 * Doctor notice detail from the server. It maps the notice type code to a Chinese label and
 * formats the period the notice covers, or its creation time for ordinary notices.
 */
package dranodor.net.res.docs;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.date.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 医生公告详情
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNoticeDetails implements Serializable {

    public String id;
    public String docId;

    public String noticeType;//  公告类型(停诊公告：REST_NOT,普通公告：DOC_NOT)

    public String getNoticeType() {
        // Unknown or null type codes give an empty label.
        String type = "";
        if ("REST_NOT".equals(noticeType)) {
            type = "停诊公告";
        }
        if ("DOC_NOT".equals(noticeType)) {
            type = "普通公告";
        }
        return type;
    }

    public Date noticeStartDate;//停（通）诊开始时间
    public Date noticeEndDate; //	停（通）诊结束时间

    public String restTime;//休息时间
    public String content; //	停（通）诊详情
    public String creatorType;//	创建人类型
    public String creatorId;//	创建人id
    public Date createTime;//	创建时间

    public String getTimeValid() {
        // Ordinary notices show only the creation time, never the start and end range.
        if ("DOC_NOT".equals(noticeType)) //普通公告
            return DateUtil.formatDate(createTime, DateUtil.PATTERN);
        String st = "";
        String et = "";
        // Both dates missing gives an empty string.
        if (noticeEndDate == null && noticeStartDate == null)
            return "";
        if (noticeStartDate != null)
            st = DateUtil.formatDate(noticeStartDate, DateUtil.PATTERN);
        if (noticeEndDate != null)
            et = DateUtil.formatDate(noticeEndDate, DateUtil.PATTERN);
        // Example: when start and end format to the same text, only that one date is shown. When
        // only one side is present, no ~ separator is added.
        if (st.equals(et)) et = "";
        return st + (!TextUtils.isEmpty(st) && !TextUtils.isEmpty(et) ? " ~ " : "") + et;
    }
}
