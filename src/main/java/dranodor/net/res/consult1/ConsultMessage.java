/*
 * Holds one chat message of a consult as parsed from JSON, plus client-filled fields for a picture
 * still sending, an upload failure flag and a local message key.
 */
package dranodor.net.res.consult1;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 会话消息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultMessage implements Serializable {

    public String id;
    public String consultId;
    public String replyContent;
    /*TEXT PIC AUDIO*/
    public String replyContentType;
    /*PAT DOC*/
    public String replierType;
    public String sendId;
    public Date createTime;
    /*本地图片路径（发送中）*/
    public String localityPath;
    /*上传失败*/
    public boolean is7NError;
    /*本地消息标识*/
    public String clientStr;

    /**
     * 消息类别：SYS 为系统消息（如医生赠送回复条数），其余为回复者类型 PAT / DOC
     */
    @JsonIgnore
    public String getMsgType() {
        // Passes replierType through with no mapping; @JsonIgnore keeps this getter out of
        // serialized JSON.
        return replierType;
    }
}
