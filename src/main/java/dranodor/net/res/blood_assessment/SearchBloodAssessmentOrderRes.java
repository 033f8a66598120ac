/*
 * Shapes a report search result: a code, a message and a data object with an int total and a list
 * of BloodReport rows. Unlike the neighbouring responses, the payload field is named data rather
 * than obj. BloodReport keeps every measurement, flag and level as a String, so any arithmetic
 * first needs parsing; BloodAssessmentMineOrderDeRes also embeds this type.
 */
package dranodor.net.res.blood_assessment;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchBloodAssessmentOrderRes {
    public int code;
    public String msg;
    public SearchBloodAssessmentOrderObj data;

    public static class SearchBloodAssessmentOrderObj implements Serializable {
        public int total;
        public ArrayList<BloodReport> rows;
    }

    public static class BloodReport implements Serializable {
        //        id
        public String id;
        //        姓名
        public String name;
        //    性别
        public String sex;
        //    年龄
        public String age;
        //身份证号
        public String idcard;
        //手机号
        public String mobile;
        //体重
        public String weight;
        //身高
        public String height;
        //身体指数
        public String bmi;
        //腰围
        public String waistLength;
        //总胆固醇
        public String tc;
        //低密度脂蛋白胆固醇
        public String ldlc;
        //高密度脂蛋白胆固醇
        public String hdlc;
        //非高密度脂蛋白胆固醇
        public String nhdlc;
        //总甘油三酯
        public String tg;
        //空腹血糖
        public String fastingGlucose;
        //报告状态
        public String reportStatus;
        //支付状态
        public String payStatus;
        //报告是否分层
        public String reportPdfUrl;
        /**
         * A level value and its display name come as a pair; the same pattern repeats with
         * pressureLevel and pressureLevelName.
         */
        public String resultLevel;
        public String resultLevelName;
        //报告简单分层
        public String briefReportPdfUrl;
        //创建日期
        public String createTime;
        //风险等级
        public String pressureLevel;
        /**
         * Display name that goes with pressureLevel.
         */
        public String pressureLevelName;
        //舒张期血压(低压)
        public String diastolicPressure;
        //血压停药标志
        public String pressureMedicineFlag;
        //吸烟者标志
        public String smokingFlag;
        //糖尿病标志
        public String diabetesFlag;
        //并发标志
        public String complicationFlag;
        //超过标准值
        public String stardardExpectFlag;
        /**
         * Text that goes with stardardExpectFlag.
         */
        public String stardardExpectDesc;
        //血压异常标志
        public String pressureFlag;
        //bmi异常标志
        public String bmiFlag;
        //血压
        public String systolicPressure;
        //劳动强度
        public String labourIntensity;
        /**
         * Like every field in this class, these are Strings with no default, so an absent value
         * stays null.
         */
        public String delFlag;
        public String matchReason;
        public String extremeRiskFactors;
        public String otherRiskFactors;
        //    控制非是否达标（非HDL-C）/mmol/L
        //    <2.6（极高危）
        //    <3.4(高危)
        //    <4.1(中危)
        //    <4.9(低危)
        public String controNonldlc;
        //    控制LDL-C目标值
        //    <1.9(极高危)
        //    <2.6(高危)
        //    <3.4(中危)
        //    <4.1(低危)
        public String controlLdlc;
    }
}
