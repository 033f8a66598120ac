/*
 * Wraps a discharge-summary list response: a code, a message and the summaries as CheckOutObj
 * rows, each with department, admission and discharge dates and diagnoses, treatment, discharge
 * advice and doctor. CheckOutObj defines no toString, so list elements print in Object's default
 * class-and-hash form.
 */
package mhos.net.res.disease_his;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 出院小结列表
 */
public class CheckOutRes implements Serializable {
    public int code;
    public String msg;
    public ArrayList<CheckOutObj> dischargeSummaryList;

    @Override
    public String toString() {
        return "CheckOutRes{code=" + code + ", msg='" + msg + "', dischargeSummaryList=" + dischargeSummaryList + '}';
    }

    /**
     * 出院小结
     */
    public static class CheckOutObj implements Serializable {
        public String deptname;//科室
        public String inhospitaldate;//入院日期
        public String outhospitaldate;//出院日期
        public String indiagnosis;//入院诊断
        public String outdiagnosis;//出院诊断
        public String treatment;//诊疗经过
        public String outadvice;//出院医嘱
        public String docname;//医生
    }
}
