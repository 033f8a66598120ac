/*
 * Paged request used both to page through a doctor's message history and to send one message.
 */
package dranodor.net.req.chat;

import modulebase.net.req.MBasePageReq;

/**
 * 随访消息：按关注关系（医生）取历史消息，或发一条消息
 */
public class FollowMessageReq extends MBasePageReq {
    public String docId;
    //TEXT / PIC / AUDIO
    public String msgType;
    public String msgContent;
    //语音时长（秒）
    public String duration;
}
