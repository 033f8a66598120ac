/*
 * One chat message read from JSON with unknown properties ignored; the last three fields carry
 * local sending state next to the server data.
 */
package dranodor.net.res.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 关注医生的聊天消息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowMessage implements Serializable {
    public String id;
    public String followDocpatId;
    /*TEXT PIC AUDIO*/
    public String msgType;
    /*文字，或图片、语音地址*/
    public String msgContent;
    /*DOC PAT*/
    public String senderType;
    public String senderId;
    /*语音时长（秒）*/
    public int duration;
    public Date createTime;
    /*本地消息标识*/
    public String sendId;
    /*本地文件（发送中）*/
    public String localityPath;
    /*上传未完成或失败*/
    public boolean is7NError;

    public String getMsgType() {
        // A null msgType reads as TEXT, so callers can switch on the result without checking for
        // null.
        return msgType == null ? "TEXT" : msgType;
    }
}
