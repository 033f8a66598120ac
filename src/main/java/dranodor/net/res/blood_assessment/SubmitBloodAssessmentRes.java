/*
 * Returns a report id and its PDF url under data, beside the code and message.
 */
package dranodor.net.res.blood_assessment;

import java.io.Serializable;

public class SubmitBloodAssessmentRes {
    public int code;
    public String msg;
    public SubmitBloodAssessmentObj data;

    public static class SubmitBloodAssessmentObj implements Serializable {
        public String reportId;
        public String reportPdfUrl;
    }
}
