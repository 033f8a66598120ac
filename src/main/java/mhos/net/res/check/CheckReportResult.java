/*
 * Holds one assay report, used both as a list row and as the detail-page header. Its getters turn
 * a null department, date or reviewing doctor into an empty string, so callers get "" rather than
 * null.
 */
package mhos.net.res.check;

import java.io.Serializable;

/**
 * 检验报告（列表项，也是详情页表头）
 */
public class CheckReportResult implements Serializable {
    public String assayno;//检验单号
    public String assayname;//临床诊断
    public String assayitemname;//检验项目名称
    public String name;//姓名
    public String sex;//性别 1 男 2 女
    public String age;//年龄
    public String deptname;//科室
    public String sjdocname;//送检医生
    public String inspectdocname;//检验医生
    public String checkdocname;//审核医生
    public String collectiondate;//采集日期
    public String checkdate;//检验日期

    public String getDeptname() {
        return deptname == null ? "" : deptname;
    }

    /**
     * Delegates to the package-private TestReportResult.toGender; for example, a sex of "2" gives
     * 女 and an unknown code gives "".
     */
    public String getGender() {
        return TestReportResult.toGender(sex);
    }

    public String getCollectiondate() {
        return collectiondate == null ? "" : collectiondate;
    }

    public String getCheckdate() {
        return checkdate == null ? "" : checkdate;
    }

    public String getCheckdocname() {
        return checkdocname == null ? "" : checkdocname;
    }
}
