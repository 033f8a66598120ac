/*
 * Holds one doctor notice as Jackson deserializes it, ignoring unknown JSON fields, and turns its
 * type code and dates into display text. getNoticeType maps the two known codes to labels.
 * getTimeValid shows the creation date for ordinary notices and a start-to-end range for the
 * others.
 */
package brirolin.net.res.docs;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.date.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 简介：医生公告、停诊信息实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNoticeDetails implements Serializable {
    public String docId;
    public String id;
    public String content;
    public Date createTime;
    public Date noticeStartDate;
    public Date noticeEndDate;
    public String noticeType;
    public String creatorId;
    public String creatorType;
    public String restTime;
    /**
     * Returns "" for null or any code other than REST_NOT and DOC_NOT.
     */
    public String getNoticeType() {
        String name = "";
        if("REST_NOT".equals(noticeType)){//停诊公告
            name = "停诊公告";
        }
        if("DOC_NOT".equals(noticeType)){//普通公告
            name = "普通公告";
        }
        return name;
    }

    /**
     * Start only gives the start date, and end only gives the end date without " ~ ", because
     * startTime stays empty. Neither date gives "".
     */
    public String getTimeValid() {
        String allStr = "";
        if("DOC_NOT".equals(noticeType)){//普通公告
            allStr = DateUtil.formatDate(createTime,DateUtil.DEFAULT_FORMAT);
        }else if(noticeEndDate != null || noticeStartDate != null){
            String startTime = "";
            String endTime = "";
            if(noticeStartDate!= null) startTime = DateUtil.formatDate(noticeStartDate,DateUtil.DEFAULT_FORMAT);
            if(noticeEndDate!= null) endTime = DateUtil.formatDate(noticeEndDate,DateUtil.DEFAULT_FORMAT);
            // Dates that format to the same text show once. A one-day stop then reads as a single
            // date, not "d ~ d".
            if(startTime.equals(endTime)) endTime = "";
            allStr = startTime;
            if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) allStr += " ~ ";
            allStr += endTime;
        }
        return allStr;
    }
}
