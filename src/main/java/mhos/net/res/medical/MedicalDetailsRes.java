/*
 * Holds a check-up report's detail: the overall summary as MedicalExamineRes plus per-item
 * MedicalDetailsItemRes entries.
 */
package mhos.net.res.medical;

import java.io.Serializable;
import java.util.List;

/**
 * 体检报告详情
 */
public class MedicalDetailsRes implements Serializable {
    public MedicalExamineRes allmedicalexaminformation;//总检
    public List<MedicalDetailsItemRes> medicalexamdetails;//检查项目
}
