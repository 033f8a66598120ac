/*
 * Holds one recommended hospital department. isNormDept is true only when normDept is exactly "1",
 * so null or any other text counts as false.
 */
package mhos.net.res.guide;

import java.io.Serializable;

/**
 * 导诊：推荐科室
 */
public class SymptomDeptRes implements Serializable {
    public String yyid;//医院id
    public String yymc;//医院名称
    public String stdDeptId;//标准科室id
    public String deptName;//科室名称
    //是否标准科室 "1" 是
    public String normDept;

    public boolean isNormDept() {
        return "1".equals(normDept);
    }
}
