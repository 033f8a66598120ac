/*
 * Carries one bookable schedule shift deserialized by Jackson, with nullable boxed numbers for
 * fields the JSON may omit. getTime builds a display string once and caches it in time.
 * getNumUnlock and getBookFee replace a null with 0 and store it back, so later direct field reads
 * see 0 too.
 */
package mhos.net.res.registered;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医院班次信息（微预约）
 * <p>
 * {
 * "bookSchemeId": 1,
 * "bookHosId": 210100,
 * "bookDocId": 14620,
 * "bookDeptId": 5425,
 * "bookFee": 30,
 * "schemeAmpm": "am",
 * "schemeDate": "2016-08-28",
 * "weekNo": 7,
 * "platSchemeId": 1,
 * "platDocId": "A",
 * "platDeptId": "B",
 * "numCount": 100,
 * "numUnlock": 8,
 * "numWait": 4
 * }
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookScheme implements Serializable {
    public Integer bookSchemeId;
    /**
     * 医院ID
     */
    public Integer bookHosId;
    /**
     * 医生ID
     */
    public Integer bookDocId;
    /**
     * 科室ID
     */
    public Integer bookDeptId;
    /**
     * 挂号费用
     */
    public Integer bookFee;
    /**
     * 预约地址
     */
    public String bookAddress;
    /**
     * 上下午表述
     */
    public String schemeAmpm;
    /**
     * 排班日期
     */
    public String schemeDate;
    /**
     * 几星期
     */
    public Integer weekNo;
    /**
     * 医院排班ID
     */
    public String hosSchemeId;
    /**
     * 平台排班ID
     */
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
     * 预约数量
     */
    public Integer numCount;
    /**
     * 已解锁数量
     */
    public Integer numUnlock;
    /**
     * 未解锁数量
     */
    public Integer numWait;
    /**
     * 科室名称
     */
    public String deptName;
    /**
     * 医生名字
     */
    public String docName;
    public String docTitle;//医生职务

    public String docSex;//性别(1男2女)

    public Boolean onlineScheme;

    /**
     * 班次 0有号 1号满 2停诊 3过期
     */
    public int schemeStats;

    /**
     * Cache for getTime; once it is set, later changes to schemeDate, schemeAmpm or weekNo are not
     * reflected.
     */
    private String time;

    /**
     * 获取时间信息.
     *
     * @return
     */
    public String getTime() {
        if (TextUtils.isEmpty(time)) {
            // Only the part before the first space is kept, which drops any time-of-day suffix on
            // the date.
            String[] s1 = schemeDate.split(" ");
            // Only the exact string "am" counts as morning; null or any other value yields 下午.
            String s = "am".equals(schemeAmpm) ? "上午" : "下午";
            time = s1[0];

            // A null weekNo is written back as 0 so the switch can unbox it, and 0 then matches no
            // case.
            if (weekNo == null)
                weekNo = 0;

            String weekNum = "";
            // Values 1 to 7 map to Monday through Sunday; anything else leaves weekNum empty, so
            // no weekday is appended.
            switch (weekNo) {
                case 1:
                    weekNum = "一";
                    break;
                case 2:
                    weekNum = "二";
                    break;
                case 3:
                    weekNum = "三";
                    break;
                case 4:
                    weekNum = "四";
                    break;
                case 5:
                    weekNum = "五";
                    break;
                case 6:
                    weekNum = "六";
                    break;
                case 7:
                    weekNum = "日";
                    break;
            }

            if (!TextUtils.isEmpty(weekNum))
                time += "  周" + weekNum;

            // For schemeAmpm "am" and weekNo 7, the result is the date, two spaces, 周日, two
            // spaces, then 上午.
            time += "  " + s;
        }

        return time;
    }

    public int getNumUnlock() {
        // Defaulting to 0 avoids a NullPointerException when unboxing into the int return.
        if (numUnlock == null) {
            numUnlock = 0;
        }

        return numUnlock;
    }

    public int getBookFee() {
        if (bookFee == null) {
            bookFee = 0;
        }
        return bookFee;
    }
}
