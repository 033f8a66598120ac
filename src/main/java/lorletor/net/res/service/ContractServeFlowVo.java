/*
 * Holds one service inside a contract, filled from JSON and Serializable. The getters render
 * counts, the service period, the type, the delivery mode and the yearly price as Chinese text.
 */
package lorletor.net.res.service;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.date.DateUtil;

import java.io.Serializable;
import java.util.Date;

import lorletor.ui.util.PriceFormatter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContractServeFlowVo implements Serializable {

    public Date createTime;
    public Date serveEndTime;
    public Date serveStartTime;
    public String contractId;
    public String contractStatus;
    public String docId;
    public String docName;
    public String hosId;
    public String hosName;
    public String id;
    public String patId;
    public String serveId;
    public boolean selfUse;
    public String serveDetails;
    public String serveName;
    public String serveNature;
    public int servePrice;
    public int serveRemainderNumber;
    public String serveSynopsis;
    public int serveTotalNumber;
    public String serveType;
    public int serveUseNumber;
    public String serveWay;

    /**
     * serveTotalNumber -1 means unlimited. Otherwise, a total of 10 with 3 remaining gives "共10次,
     * 剩余3次".
     */
    public String getTotalCount(){
        return serveTotalNumber == -1 ? "不限次数" : "共" + serveTotalNumber + "次, 剩余" + serveRemainderNumber + "次";
    }

    private String getCountTime(){
        return "";
    }

    /**
     * Without a start time only createTime is shown; otherwise "start 至 end" is shown, with
     * serveEndTime expected whenever serveStartTime is set.
     */
    public String getTime(){
        return serveStartTime == null ? DateUtil.formatDate(createTime,DateUtil.DATE_FORMAT) : DateUtil.formatDate(serveStartTime,DateUtil.DATE_FORMAT) + " 至 " + DateUtil.formatDate(serveEndTime,DateUtil.DATE_FORMAT);
    }

    /**
     * Any non-null nature other than BASE, including unknown codes, shows as an extended service.
     */
    public String getType(){
        if(serveNature == null){
            return "";
        }
        return serveNature.equals("BASE") ? "基础服务" : "扩展服务";
    }

    /**
     * DOOR, HOSPITAL and ONLINE map to their labels; null or any other value gives an empty
     * string.
     */
    public String getMode(){
        return serveWay == null ? "" : serveWay.equals("DOOR") ? "上门服务" : serveWay.equals("HOSPITAL") ? "到院服务" : serveWay.equals("ONLINE") ? "在线" : "";
    }

    /**
     * A price of 0 shows as free, matching ContractServeDocVo.getPrice.
     */
    public String getPrice(){
        return servePrice == 0 ? "免费" : "¥" + PriceFormatter.format(servePrice) + "/年";
    }

    /**
     * The constant-first comparison makes a null serveWay return false.
     */
    public boolean isVisitServe(){
        return "DOOR".equals(serveWay);
    }

}
