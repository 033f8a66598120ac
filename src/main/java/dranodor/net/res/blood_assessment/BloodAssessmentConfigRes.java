/*
 * The top level holds a code, a message and one config object; the config keeps an open flag, a
 * charge flag and the charge amount, all as strings.
 */
package dranodor.net.res.blood_assessment;

import java.io.Serializable;

public class BloodAssessmentConfigRes {
    public int code;
    public String msg;
    public BloodAssessmentConfigObj obj;

    public static class BloodAssessmentConfigObj implements Serializable {
        public String isOpenBloodFat;
        public String bloodFatIsCharge;
        public String bloodFatChargeMoney;
    }
}
