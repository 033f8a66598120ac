/*
 * A service a doctor offers, read from JSON that may carry unknown properties; the two helpers
 * give defaults when values are missing.
 */
package modulebase.net.res.doc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医生开通的服务
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDocServe implements Serializable {
    /*CONSULT_PIC CONSULT_VIDEO CONSULT_PHONE APPOINTMENT_OUTPATIENT APPOINTMENT_REGISTER*/
    public String moduleId;
    /*价格（分）*/
    public String servePrice;
    /*图文咨询的回复条数*/
    public String serveNum;
    /*"1" 开通*/
    public String serveStatus;

    public String getServePrice() {
        // A null price reads as "0"; an empty string is returned unchanged.
        return servePrice == null ? "0" : servePrice;
    }

    /**
     * 开通：没有状态的条目视为开通
     */
    public boolean isOpen() {
        // For example, null, "1" and "true" count as open; "0", "" and "false" do not.
        return serveStatus == null || "1".equals(serveStatus) || "true".equals(serveStatus);
    }
}
