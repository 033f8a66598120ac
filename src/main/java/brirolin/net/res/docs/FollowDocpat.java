/*
 * Holds a patient that a doctor follows, deserialized from JSON with unknown fields ignored. Its
 * getters turn a null VIP status or display name into false or "", and they store that value back
 * into the field.
 */
package brirolin.net.res.docs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 简介：医生关注的患者
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowDocpat implements Serializable {
    public String docId;
    public String id;
    public String patId;
    public String patDisplayname;
    public Date lastMsgTime;
    public String lastMsgId;
    public Date vipExpireTime;//会员到期时间
    public Boolean vipStatus;//会员状态

    /**
     * After the first call the field itself holds false rather than null, so direct field reads
     * see it too.
     */
    public boolean getVipStatus() {
        if (vipStatus == null) {
            vipStatus = false;
        }
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getPatDisplayname() {
        if(patDisplayname == null){
            patDisplayname = "";
        }
        return patDisplayname;
    }

    /**
     * Maps null to "" like the getter, so values set through either accessor are never null.
     */
    public void setPatDisplayname(String patDisplayname) {
        if(patDisplayname == null){
            patDisplayname = "";
        }
        this.patDisplayname = patDisplayname;
    }
}
