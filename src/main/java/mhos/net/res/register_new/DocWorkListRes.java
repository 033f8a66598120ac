/*
 * Holds one bookable schedule slot for a doctor and turns its schedule fields into display text.
 * getTime and getTimeNew both combine scheduleDate, a weekday from weekNo and a half-day label
 * from ampm, and getTime also appends the total and remaining counts. Both methods write their
 * result into the time field and rewrite weekNo. Because of this shared state, the order of calls
 * changes what later calls return.
 */
package mhos.net.res.register_new;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 可预约列表
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocWorkListRes implements Serializable{

    /**
     * 上下午
     * 1-上午，2-下午，3-全天
     */
    public String ampm;

    /**
     * 挂号费（分）
     */
    public int bookFee;

    /**
     * 科室id
     */
    public String deptId;

    /**
     * deptName
     */
    public String deptName;

    /**
     * description
     */
    public String description;

    /**
     * docAvatar
     */
    public String docAvatar;

    /**
     * docId
     */
    public String docId;

    /**
     * docName
     */
    public String docName;

    /**
     * docSex
     */
    public String docSex;
    /**
     * 擅长
     */
    public String docSkill;

    /**
     * 挂号费 （单位：元）
     */
    public int hangNum;


    /**
     * 余号
     */
    public int residueNum;

    /**
     * 排班日期
     */
    public String scheduleDate;


    /**
     * 排班ID
     */
    public String scheduleId;

    /**
     * 号源种类
     */
    public int scheduleType;

    /**
     * status
     */
    public String status;
    /**
     * 显示时间
     */
    public String time;

    /**
     * 医生职称
     */
    public String title;

    /**
     * 总号源
     */
    public int totalNum;


    /**
     * 星期
     * 1-7 周一到周日
     */
    public String weekNo;

    /**
     * Returns time unchanged once it is non-empty, whether it came from the response or from an
     * earlier call, so only the first call made while time is empty builds the label. Example:
     * scheduleDate S, weekNo "3", ampm "2", totalNum 20 and residueNum 5 give S + "  星期三
     * 下午\n(总号源20  余号5)". If getTimeNew has already run, time is filled and this method returns
     * that shorter text without the counts.
     */
    public String getTime() {
        // A missing date short-circuits to the fixed 未知 text and leaves time untouched.
        if(TextUtils.isEmpty(scheduleDate)){
            return "未知";
        }
        String date;
        if(TextUtils.isEmpty(time)){
            date =  new StringBuffer(scheduleDate).toString();
            String ampmText = "";
            // A null ampm is switched on as an empty string, because a switch on a null String throws
            // NullPointerException. Values other than 1 to 3 leave ampmText empty, so the label
            // ends in two spaces.
            switch (ampm == null ? "" : ampm){
                case "1":
                    ampmText="上午";
                    break;
                case "2":
                    ampmText="下午";
                    break;
                case "3":
                    ampmText="全天";
                    break;
            }
            time = date;
            // weekNo is rewritten in place to its Chinese numeral, so later calls see 一 to 日
            // instead of 1 to 7. Those values fall through every branch unchanged and still print
            // correctly. A value outside 1 to 7 is appended after 星期 exactly as given.
            if(!TextUtils.isEmpty(weekNo)){
                if(TextUtils.equals("1",weekNo)){
                    weekNo = "一";
                }else  if(TextUtils.equals("2",weekNo)){
                    weekNo = "二";
                }else  if(TextUtils.equals("3",weekNo)){
                    weekNo = "三";
                }else  if(TextUtils.equals("4",weekNo)){
                    weekNo = "四";
                }else if(TextUtils.equals("5",weekNo)){
                    weekNo = "五";
                }else  if(TextUtils.equals("6",weekNo)){
                    weekNo = "六";
                }else  if(TextUtils.equals("7",weekNo)){
                    weekNo = "日";
                }
                time += ("  " + "星期" + weekNo);
            }

            time += "  " + ampmText ;
            time += "\n(总号源" + totalNum + "  余号" + residueNum + ")";
        }
          return time;
    }

    /**
     * Always rebuilds the text from scheduleDate, weekNo and ampm, ignoring any existing time, and
     * stores the result in time without the count line. Because getTime returns a non-empty time
     * as is, calling this method first makes getTime return this shorter text as well.
     */
    public String getTimeNew() {
        if(TextUtils.isEmpty(scheduleDate)){
            return "未知";
        }
        String date;
        date =  new StringBuffer(scheduleDate).toString();
        String ampmText = "";
        switch (ampm == null ? "" : ampm){
            case "1":
                ampmText="上午";
                break;
            case "2":
                ampmText="下午";
                break;
            case "3":
                ampmText="全天";
                break;
        }
        time = date;
        if(!TextUtils.isEmpty(weekNo)){
            if(TextUtils.equals("1",weekNo)){
                weekNo = "一";
            }else  if(TextUtils.equals("2",weekNo)){
                weekNo = "二";
            }else  if(TextUtils.equals("3",weekNo)){
                weekNo = "三";
            }else  if(TextUtils.equals("4",weekNo)){
                weekNo = "四";
            }else if(TextUtils.equals("5",weekNo)){
                weekNo = "五";
            }else  if(TextUtils.equals("6",weekNo)){
                weekNo = "六";
            }else  if(TextUtils.equals("7",weekNo)){
                weekNo = "日";
            }
            time += ("  " + "星期" + weekNo);
        }

        time += "  " + ampmText ;
          return time;
    }
}
