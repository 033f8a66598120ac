/*
 * Pairs one order record with one diagnosis report, reusing MineOrderObj and BloodReport from the
 * other blood-assessment responses, under a code and message.
 */
package dranodor.net.res.blood_assessment;

import java.io.Serializable;

public class BloodAssessmentMineOrderDeRes {
    public int code;
    public String msg;
    public BloodAssessmentMineOrderDeObj obj;

    public static class BloodAssessmentMineOrderDeObj implements Serializable {
        public MineBloodAssessmentOrderRes.MineOrderObj userReportOrderVo;
        public SearchBloodAssessmentOrderRes.BloodReport userDiagnosisReport;
    }
}
