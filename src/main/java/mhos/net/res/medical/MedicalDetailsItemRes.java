/*
 * Holds one row of a test result as public String fields that Jackson fills. getAbnormalflags
 * works out a flag once by comparing medicalexamresult, not result, with the numeric lower and
 * upper bounds. It then keeps that flag in a field that Jackson ignores.
 */
package mhos.net.res.medical;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.NumberUtil;

import java.io.Serializable;

/**
 * Describe:检验检查 结果单项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalDetailsItemRes implements Serializable {
    public String itemname;         //项目名称
    public String result;           //结果
    public String unit;             //单位
    public String refrangeUp;             //参考范围上限
    public String refrangeDown;           //参考范围下限

    public String checkdate;        //检验检查日期
    public String checkperson;      //操作员
    public String conclusion;       //结论
    public String execdeptcode;     //执行科室
    public String itemcode;         //项目名称编码
    public String medicalexamresult;//检查结果
    public String opercode;         //操作员
    public String operdate;         //执行日期
    public String samplecode;       //标本号ID
    private @JsonIgnore String abnormalflags;  //异常指示

    // 结果低于下限为 "3"，高于上限为 "2"
    public @JsonIgnore String getAbnormalflags() {
        // The field is set to "" before the comparison, so even a normal result is cached and the
        // parsing runs only once.
        if (abnormalflags != null)
            return abnormalflags;

        abnormalflags = "";
        double value = NumberUtil.parseDouble(medicalexamresult, 0.0);
        // -1.0 is the fallback for a missing bound, and -1 then reads as having no bound at all. A
        // real bound of exactly -1 is therefore treated as missing too.
        double down = NumberUtil.parseDouble(refrangeDown, -1.0);
        double up = NumberUtil.parseDouble(refrangeUp, -1.0);
        // Both bounds must be present. With down 3.5 and up 5.5, a value of 2.0 gives "3", 6.0
        // gives "2" and 4.0 gives "".
        if (down != -1 && up != -1){
            if(value < down) {
                abnormalflags = "3";
            }

            if(value > up)
                abnormalflags = "2";

        }

        return abnormalflags;
    }
}
