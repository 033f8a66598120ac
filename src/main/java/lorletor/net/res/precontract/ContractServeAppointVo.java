/*
 * Holds one booking of a contracted service, with public fields that Jackson fills from JSON. The
 * getters turn raw status codes, dates and half-day flags into Chinese display text and replace
 * blank text with a placeholder. getStatus and isContactDoc both compare appointTime with the
 * current clock for WAITUSE records, so their results can change between calls on the same object.
 * getAddress reads hosAddress, not the address field.
 */
package lorletor.net.res.precontract;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.date.DateUtil;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContractServeAppointVo {
    public String address;
    public String areaCode;
    public String areaName;
    public String compatId;
    public String compatMobile;
    public String compatName;
    public String commentContent;
    public String creatorId;
    public String creatorType;
    public String id;
    public String mobile;
    public String modifierId;
    public String modifierType;
    public String name;
    public String patId;
    public String patName;
    public String refuseReason;
    public String remarks;
    public String serveFlowId;
    public String serveName;
    public String serveNature;
    public String serveTime;
    public String serveWay;
    public String status;
    public String expectedAmpm;//AM 上午 PM 下午
    public Date appointTime;
    public Date expectedDate;
    public Date createTime;
    public Date modifyTime;
    public Boolean enabled;
    public Integer serveTotalNumber;
    public Integer serveNumber;
    public Integer serveUseNumber;
    public Integer serveRemainderNumber;
    public String hosName;
    public String hosAddress;
    public String docMobile;

    public Integer commentScore;

    public String getStatus() {

        // A null or empty status shows as an empty label.
        if(TextUtils.isEmpty(status)){
            return "";
        }
        if(status.equals("CANCEL")){
            return "已取消";
        }else if(status.equals("REFUSE")){
            return "已拒绝";
        }else if(status.equals("COMMENT")){
            return "已评价";
        }else if(status.equals("WAITAUDIT")){
            return "预约审核中";
        }else if(status.equals("COMPLETE")){
            return "已完成";
        }else if(status.equals("WAITUSE")){
            // A WAITUSE booking whose appointTime has already passed shows as overdue; appointTime
            // must be set for such a record, since it is read here without a check.
            if(System.currentTimeMillis() > appointTime.getTime()){
                return "已逾期";
            }
            return "待服务";
        }else {
            return "";
        }
    }

    public String getExpectedDate() {

        if(expectedDate != null){
            String time = "";
            // Every value other than "AM", including "PM", gives afternoon; expectedAmpm must be
            // non-null whenever expectedDate is set.
            if(expectedAmpm.equals("AM")){
                time = "上午";
            }else {
                time = "下午";
            }
            return  DateUtil.formatDate(expectedDate,DateUtil.HALF_DAY_DATE_FORMAT) + time;
        }else {
            return "";
        }

    }



    public String getApplyDateDate() {
        return  DateUtil.formatDate(createTime,DateUtil.APPOINT_DATE_FORMAT);
    }

    /**
     * A missing appointTime gives an empty string instead of reaching DateUtil.
     */
    public String getArrangeDate(){
        if(appointTime == null){
            return "";
        }
        return  DateUtil.formatDate(appointTime,DateUtil.APPOINT_DATE_FORMAT);
    }

    public String getAddress(){
        if(TextUtils.isEmpty(hosAddress)){
            return "暂无";
        }
        return hosAddress;
    }

    public String getCommentContent(){
        if(TextUtils.isEmpty(commentContent)){
            return "暂无";
        }
        return commentContent;
    }

    /**
     * Uses the same condition that makes getStatus show overdue, so this is true exactly for
     * WAITUSE bookings that are past their appointment time; status must be non-null.
     */
    public boolean isContactDoc(){
        Date d = new Date();
        return status.equals("WAITUSE") && d.getTime() > appointTime.getTime();
    }
}
