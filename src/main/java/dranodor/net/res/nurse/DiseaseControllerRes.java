/*
 * Envelope of feature switches and display data for several consult features; every switch is a
 * String, not a boolean.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class DiseaseControllerRes implements Serializable {
    public int code;
    public String msg;
    public DiseaseControllerRes.DiseaseControllerObj obj;

    public static class DiseaseControllerObj implements Serializable {
        //心理咨询
        public String consultSwitch;
        public String consultPic;
        //疫苗咨询
        public String epidemicSwitch;
        public String epidemicPic;
        public String epidemicTitle;
        /**
         * Integer, so an absent price stays null, and unboxing it directly would throw
         * NullPointerException.
         */
        public Integer epidemicPrice;
        public String deptId;
        public String deptName;
        //核酸检测
        public String nucleicAcidTestingAppointmentSwitch;
        public String nucleicAcidNcdSwitch;
    }
}
