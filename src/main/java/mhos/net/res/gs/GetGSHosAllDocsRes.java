/*
 * Response listing a hospital's departments and doctors in one list, with a code and message; each
 * row can tell whether it is a doctor and map a status code to a short label.
 */
package mhos.net.res.gs;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：科室和医生列表
 */
public class GetGSHosAllDocsRes {

    //错误编号
    public int code;
    //错误信息
    public String msg;
    //科室和医生信息
    public ArrayList<GSHosAllDocsObj> list;

    public static class GSHosAllDocsObj implements Serializable {
        //科室和医生的科室名称
        public String deptName;
        //科室和医生的科室ID
        public String deptId;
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
        //科室和医生的状态 医生状态: 0-无效 1-停诊 2-满员 3-即将满 4-可预约 诊室状态   1-可预约 2-预约停止 3-已取消 4-已满) 5-就诊完成6-候诊中
        public String status;
        //科室和医生的总号源
        public int totalNum;
        //科室和医生的剩余号源
        public int residueNum;
        //科室和医生的挂号单价
        public int hangNum;
        //科室和医生的医生擅长
        public String docSkill;
        //科室和医生的医生介绍
        public String description;

        /**
         * Reads the status passed in, not the row's own status field; "0" to "4" map to labels,
         * and any other value or null gives an empty string.
         */
        public String getFullValue(String status) {
            String value = "";
            if ("0".equals(status)) {
                value = "无";
            }
            if ("1".equals(status)) {
                value = "停诊";
            }
            if ("2".equals(status)) {
                value = "已满";
            }
            if ("3".equals(status)) {
                value = "即将";
            }
            if ("4".equals(status)) {
                value = "预约";
            }
            return value;
        }

        /**
         * Same rule as the schedule rows: a doctor only when docId is set and is not "0".
         */
        public boolean isDoc() {
            return !TextUtils.isEmpty(docId) && !TextUtils.equals("0", docId);
        }
    }

}
