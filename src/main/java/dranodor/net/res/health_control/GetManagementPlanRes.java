package dranodor.net.res.health_control;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * Envelope listing health management plans; each entry holds assessment texts by area, the doctor
 * name for each assessment, and a few measured values, all as strings.
 */
public class GetManagementPlanRes implements Serializable {
    public int code;
    public ArrayList<GetManagementPlanRes.GetManagementPlanDetail> list;
    public String msg;

    /**
     * Each assessment field pairs with a DocName field for the same area, e.g. sportsAssessment
     * with sportsDocName and managementPlan with managementPlanDocName.
     */
    public static class GetManagementPlanDetail implements Serializable {
        public String createTime;
        public String nutritionalAssessment;
        public String sportsAssessment;
        public String name;
        public String changeSex;
        public String otherAssessments;
        public String psychologicalAssessment;
        public String comprehensiveAssessments;
        public String managementPlan;
        public String nutritionalDocName;
        public String sportsDocName;
        public String otherDocName;
        public String psychologicalDocName;
        public String comprehensiveDocName;
        public String managementPlanDocName;
        /**
         * Blood pressure, glycosylated hemoglobin and the asthma score arrive as strings, so parse
         * them before comparing or computing.
         */
        public String bloodPressureLow;
        public String bloodPressureHigh;
        public String glycosylatedHemoglobin;
        public String asthmaControlScore;
    }
}
