package dranodor.net.req.blood_assessment;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * Describe:血脂风险评估报告
 */
public class SubmitBloodAssessmentReq extends MBaseReq {

    /**
     * Measurements below are plain strings, so units and number format are whatever the caller
     * puts in.
     */
    public BasePatInfo baseInfo;//基本信息
    public PatBloodPressureInfo bloodPressureInfo;//血压情况
    public PatBmiInfo bmiInfo;//肥胖
    public PatGlucoseInfo glucoseInfo;//空腹血糖
    public PatLipidInfo lipidInfo;//血脂
    public PatRiskFactorInfo riskFactorInfo;//危险因子
    public String chronicHeartDisease;//是否有慢性心脏病


    /**
     * Static nested classes, so each section can be built without an outer request instance.
     */
    public static class BasePatInfo {
        public String idcard;//身份证号码
        public String name;//受检患者姓名
        public String sex;//性别-1-女0-男
        public String age;//年龄
        public String waistLength;//腰围单位:cm
        public String mobile;//手机号码
        public String labourIntensity;//体力劳动强度 1.轻体力劳动2.中体力劳动3.重体力劳动
    }

    public static class PatBloodPressureInfo {
        public boolean hypertensionFlag;//是否有高血压 1是，0否
        public String systolicPressure;//收缩压
        public String diastolicPressure;//舒张压
        public boolean medicineFlag;//病人服用降压药 1是，0否
        public String bloodPressureLevelDesc;//血压分级 like  "bloodPressureLevelDesc": "2级(中度)",
    }

    public static class PatBmiInfo {
        public String height;//身高单位:cm
        public String weight;//体重单位:kg
    }

    public static class PatGlucoseInfo {
        public boolean diabetesFlag;//是否糖尿病 1是，0否
        public boolean complicationFlag;//糖尿病是否合并冠心病、脑卒中或其他动脉粥样硬化疾病 1是，0否
        public String fastingGlucose;//空腹血糖数据  单位：Mol/L
    }

    public static class PatLipidInfo {
        public String tc;//血清总胆固醇 单位:mmol/L
        public String ldlc;//低密度脂蛋白 单位:mmol/L
        public String hdlc;//高密度脂蛋白单位:mmol/L
        public String tg;
        public boolean lipidLoweringDrugsFlag;//是否服用过降脂药 1-否0-是
    }

    public static class PatRiskFactorInfo {
        public boolean smokingFlag;//是否有吸烟 1是，0否
        /**
         * Stays null unless a caller assigns a list.
         */
        public ArrayList<String> extremeRiskFactors;//极高危风险因素
    }
}
