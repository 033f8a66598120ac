package mhos.net.res.medical;

import java.io.Serializable;

/**
 * 体检报告（列表项）
 */
public class MedicalRes implements Serializable {
    public String medicalexaminationcode;//体检编号
    public String archivedate;//报告日期
    public String diagnosis;//诊断 / 结论
}
