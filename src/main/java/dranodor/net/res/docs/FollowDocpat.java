/*
 * Follow-up plan record between a doctor and a patient. Its getters and setters turn missing
 * values into defaults, so callers get false or an empty string instead of null.
 */
package dranodor.net.res.docs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 计划备注信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowDocpat implements Serializable {

    /*计划id*/
    public String id;
    /*	医生id*/
    public String docId;
    /*	患者id*/
    public String patId;
    /*	最近处理的消息id*/
    public String lastMsgId;
    /*标识用户是否是VIP*/
    public Boolean vipStatus;

    /*vip过期时间*/
    public Date vipExpireTime;
    /*最近处理的消息时间*/
    public Date lastMsgTime;

    public boolean getVipStatus() {
        // A null flag is stored as false on first read, so the field stays non-null afterwards.
        if (vipStatus == null) {
            vipStatus = false;
            return false;
        }
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String patDisplayname;//患者备注信息

    public String getPatDisplayname() {
        // Replaces null with empty on read, the same rule the setter applies on write.
        if (patDisplayname == null)
            patDisplayname = "";
        return patDisplayname;
    }

    public void setPatDisplayname(String value) {
        if (value == null)
            value = "";
        patDisplayname = value;
    }
}
