/*
 * Holds one patient–doctor contract record filled from JSON. The getters map status codes to
 * Chinese labels, format createTime as a date and substitute a placeholder for a blank cancel
 * reason. serveList carries the ContractServeFlowVo entries delivered with the record.
 */
package lorletor.net.res.service;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.date.DateUtil;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContractDocRecordVo {

    public int contractPrice;
    public Date endDate;
    public Date startDate;
    public Date createTime;
    public long createTimeX;
    public Date modifyTime;
    public long modifyTimeX;
    public String areaCode;
    public String areaName;
    public String creatorId;
    public String creatorType;
    public String modifierId;
    public String modifierType;
    public String docId;
    public String docName;
    public String docScoure;
    public String docAvatar;
    public String hosId;
    public String hosName;
    public int patAge;
    public long patBirthday;
    public String patGender;
    public String patId;
    public String patIdcard;
    public String patMobile;
    public String patName;
    public String patAvatar;
    public String id;
    public String status;
    public List<ContractServeFlowVo> serveList;
    public String cancelReason;

    /**
     * Null, empty or unrecognised codes all give an empty label.
     */
    public String getStatus(){
        if(TextUtils.isEmpty(status)){
            return "";
        }else if(status.equals("WAITCONTRACT")){
            return "申请中";
        }else if(status.equals("CONTRACT")){
            return "已签约";
        }else if(status.equals("CANCEL")){
            return "已取消";
        }else if(status.equals("OVERDUE")){
            return "已过期";
        }else if(status.equals("REFUSE")){
            return "已拒绝";
        }
        return "";
    }

    /**
     * True for both a signed contract and one still waiting to be signed; status must be non-null,
     * since equals is called on it.
     */
    public boolean isContract(){
        return status.equals("CONTRACT") || status.equals("WAITCONTRACT");
    }

    public String getTime(){
        return DateUtil.formatDate(createTime,DateUtil.DATE_FORMAT);
    }

    /**
     * A blank reason shows as "暂无" rather than as an empty string.
     */
    public String getCancelReason(){
        if(TextUtils.isEmpty(cancelReason)){
            return "暂无";
        }
        return cancelReason;
    }

}
