/*
 * Holds one examination report row. Its getters give a display gender and a non-null send date,
 * and isBingli flags pathology reports by the examination type text.
 */
package mhos.net.res.check;

import java.io.Serializable;

/**
 * 检查报告
 */
public class TestReportResult implements Serializable {
    public String inspectno;//检查单号
    public String inspectitemname;//检查项目
    public String inspecttype;//检查类别（病理 / 超声 ...）
    public String name;//姓名
    public String sex;//性别 1 男 2 女
    public String age;//年龄
    public String sjdocname;//送检医生
    public String checkdocname;//审核医生
    public String sjdate;//送检时间
    public String inspectdate;//检查时间
    public String inspectresult;//检查结果 / 肉眼所见
    public String inspectdes;//检查结果描述 / 病理诊断

    public String getGender() {
        return toGender(sex);
    }

    public String getSjdate() {
        return sjdate == null ? "" : sjdate;
    }

    //病理报告
    public boolean isBingli() {
        // A substring match, so any type containing 病理 counts; a null type yields false instead of
        // throwing.
        return inspecttype != null && inspecttype.contains("病理");
    }

    /**
     * Package-private so CheckReportResult can share it. It maps 1, M, m or 男 to 男 and 2, F, f or
     * 女 to 女, and returns "" for anything else, including null.
     */
    static String toGender(String sex) {
        if ("1".equals(sex) || "M".equalsIgnoreCase(sex) || "男".equals(sex)) {
            return "男";
        }
        if ("2".equals(sex) || "F".equalsIgnoreCase(sex) || "女".equals(sex)) {
            return "女";
        }
        return "";
    }
}
