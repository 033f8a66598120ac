/*
 * Response holding a code, a message and a list of schedule rows, each one either a department or
 * a doctor. Each row formats its own values for display: getBookFee turns the fee in fen into yuan
 * text, getTime builds and caches a two-line schedule label, and isDoc tells doctor rows apart.
 */
package mhos.net.res.gs;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GetGSDocScheduleRes {

    //错误编号
    public int code;
    //错误信息
    public String msg;
    //科室信息
    public ArrayList<GetGSDocScheduleObj> list;

    public static class GetGSDocScheduleObj implements Serializable {
        //科室和医生的科室名称
        public String deptName;
        //科室和医生的医院id
        public String hosId;
        //科室和医生的科室ID
        public String deptId;
        //科室和医生的编号ID
        public String scheduleId;
        //科室和医生的是否是备班
        public boolean standbyFlag;
        //科室和医生的医生ID，有值且不为0表示为医生
        public String docId;
        //科室和医生的医生名称
        public String docName;
        //科室和医生的医生身份证号
        public String docIdcard;
        //科室和医生的头像
        public String docAvatar;
        //科室和医生的医生性别 (0为男，1为女)
        public String docSex;
        //科室和医生的医生职衔
        public String title;
        //科室和医生的状态 医生状态: 0-无效 1-停诊 2-满员 3-即将满 4-可预约  诊室状态   1-可预约 2-预约停止 3-已取消 4-已满) 5-就诊完成6-候诊中
        public String status;
        //科室和医生的预约费用（分）
        public int bookFee;
        //科室和医生备班的日期
        public String scheduleDate;
        //制定格式的时间
        public String time;
        //科室和医生的总号源
        public String totalNum;
        //科室和医生的剩余号源
        public int residueNum;
        //科室和医生的挂号单价
        public String hangNum;
        //科室和医生的医生擅长
        public String docSkill;
        //科室和医生的医生介绍
        public String description;
        //科室和医生的星期几
        public String weekNo;
        //科室和医生的上午下午
        public String ampm;

        /**
         * Divides the fee by 100 and keeps two decimals, e.g. 1250 becomes "12.50"; a zero fee
         * short-cuts to "0" rather than "0.00".
         */
        public String getBookFee() {
            if (bookFee == 0) {
                return "0";
            }
            double money = bookFee;
            money = money / 100.0;
            return String.format("%.2f", money);
        }

        /**
         * Builds the label once and stores it in time, so later calls return the stored text even
         * if the other fields change; a non-empty time from the response is returned untouched.
         */
        public String getTime() {
            if (TextUtils.isEmpty(scheduleDate)) {
                return "未知";
            }
            if (TextUtils.isEmpty(time)) {
                String week = "";
                // ampm "1", "2" and "3" map to morning, afternoon and whole day; any other value
                // leaves that part of the label empty.
                switch (ampm) {
                    case "1":
                        week = "上午";
                        break;
                    case "2":
                        week = "下午";
                        break;
                    case "3":
                        week = "全天";
                        break;
                }
                time = scheduleDate;
                if (!TextUtils.isEmpty(weekNo)) {
                    time = time + "  " + weekNo;
                }
                time = time + "  " + week;
                // E.g. weekNo "周二", ampm "2", totalNum "30" and residueNum 5 give the date, then "
                // 周二  下午", then a new line "(总号源30  余号5)".
                time = time + "\n(总号源" + totalNum + "  余号" + residueNum + ")";
            }
            return time;
        }

        /**
         * True only for a non-empty docId other than "0"; otherwise the row stands for a
         * department.
         */
        public boolean isDoc() {
            return !TextUtils.isEmpty(docId) && !TextUtils.equals("0", docId);
        }
    }

}
