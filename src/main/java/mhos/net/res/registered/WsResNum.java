package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医院排班详细信息（微预约）
 * <p>
 * {
 * "numType":0,		   号源类型/1,数量（剩余号源数量）/2,boolean(是否) /3,时间 （最近有号源的时间）
 * "numbegintime":"09:00",
 * "numdate":"20160718",
 * "numendtime":"09:30",
 * "numstate":"20",   号源状态
 * "numtime":"0",   号源时间   上下午用标识   或者空（有的医院是空的 用上面的 达到上午下午区分的目的）
 * "schid":"11602783",      排班id
 * "ampm":""
 * }
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WsResNum implements Serializable {
    public String numid;

    public String numdate;//号码时间	（20160712）
    public String numtime;//	号源时段	ampm(标注时间用，最好可以用上午下午)
    public String numno;//	号源号
    public String numbegintime;//	号源开始时间
    public String numendtime;//	号源结束时间
    public String numstate;//	号源状态
    public String estimatedTime;//	预计就诊时间

    /**
     * 获取日期
     *
     * @return
     */
    public String getNumdate() {
        if (numdate == null)
            return "暂无";
        // numdate must have at least 6 characters, or an insert throws
        // StringIndexOutOfBoundsException. "20160718" becomes "2016-07-18".
        StringBuffer d = new StringBuffer(numdate);
        d.insert(4, "-");
        d.insert(7, "-");
        return d.toString();
    }

    /**
     * 获取时间区间
     *
     * @return
     */
    public String getTime() {
        // Null or empty gives "暂无".
        if (TextUtils.isEmpty(numtime))
            return "暂无";

        return numtime;
    }
}
