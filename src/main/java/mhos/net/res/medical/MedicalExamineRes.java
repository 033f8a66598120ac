/*
 * Holds the overall check-up conclusion: a summary text and an advice text.
 */
package mhos.net.res.medical;

import java.io.Serializable;

/**
 * 体检总检：综述与建议
 */
public class MedicalExamineRes implements Serializable {
    public String allmedicalexamsummary;//综述
    public String allmedicalexamadvice;//建议
}
