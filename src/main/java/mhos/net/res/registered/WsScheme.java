/*
 * Holds one doctor or department schedule shift deserialized by Jackson, mixing hospital schedule
 * fields with booking-platform ids. getTime formats schdate, weekNum and ampm into a display line
 * cached in time. getBookFee and getDocid normalize their fields in place, while getNumUnlock
 * defaults without writing back.
 */
package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医院班次信息（微预约）
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WsScheme implements Serializable {
    public String orgid;

    public String categor;//A-非预约到号无号源控制;B-预约到号无号源控制;C-非预约到号有号源控制;D-预约到号有号源控制

    public String schid;//	排班id	CodeQuery.xml
    public String schdate;//	排班日期
    public String deptid;//	 科室id
    public String deptname;//	科室名称
    public String docname;//	 医生姓名
    public String docsex;//	 医生性别		（1是男 2是女）
    public String numcount;//	 总号源数量
    public String numremain;//	 剩余号源数量
    public String ampm;//	上下午	时间名称
    public String title;//	 职称（主任）
    /**
     * Private, so it is readable only through getSchstate.
     */
    private String schstate;//	是否有号（班次统一状态，可用来判断是否有剩余号源）
    public boolean isToDay;


    private void setSchstate(String schstate) {
        this.schstate = schstate;
    }

    public String getSchstate() {
        return schstate;
    }

    /**
     * 星期几
     */
    public Integer weekNo;

    /**
     * 显示用的时间
     */
    public String time;

    /**
     * 预约排班ID
     */
    public Integer bookSchemeId;
    public Long platSchemeId;
    /**
     * 平台给第三方医院分配的医生ID
     */
    public String platDocId;
    /**
     * 平台给第三方医院分配的科室ID
     */
    public String platDeptId;
    /**
     * 已解锁数量
     */
    public Integer numUnlock;
    /**
     * 未解锁数量
     */
    public Integer numWait;
    public Boolean onlineScheme;


    public String getTime() {
        // Returns early without caching, so a schdate set later can still be formatted.
        if (TextUtils.isEmpty(schdate)) {
            return "未知";
        }

        if (TextUtils.isEmpty(time)) {

            // Hyphens go after the fourth character and then, counting the first hyphen, after the
            // seventh, turning an eight-digit yyyyMMdd into yyyy-MM-dd.
            StringBuffer d = new StringBuffer(schdate);
            d.insert(4, "-");
            d.insert(7, "-");

            String date = d.toString();
            String s = "";
            // 缺少上下午标识时不显示时段
            switch (ampm == null ? "" : ampm) {
                // "3" means a full-day shift; any other value leaves s empty, though the two
                // separator spaces are still appended.
                case "1":
                    s = "上午";
                    break;
                case "2":
                    s = "下午";
                    break;
                case "3":
                    s = "全天";
                    break;
            }

            time = date;

            if (weekNo == null) {
                weekNo = 0;
            }

            // weekNum is appended as given, with no mapping from weekNo.
            String weekNum = this.weekNum;
            if (!TextUtils.isEmpty(weekNum)) {
                time += "  " + weekNum;
            }
            time += "  " + s;

        }
        return time;
    }

    public int getNumUnlock() {
        // A missing numUnlock counts as 0.
        return numUnlock == null ? 0 : numUnlock;
    }

    public String getBookFee() {
        // The fee is taken from regfee, not from the fee field; null becomes "0" and is stored
        // back.
        if (regfee == null) {
            regfee = "0";
        }

        return regfee;
    }

    /**
     * 微预约信息
     */
    public String bookAddress;

    public String weekNum;//	星期（几）
    public String regfee;//	挂号费用
    public String fee;

    private String docid;//	 医生id

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocid() {
        // A docid of "0" is cleared to an empty string and stored back.
        if ("0".equals(docid))
            docid = "";

        return docid;
    }
}
