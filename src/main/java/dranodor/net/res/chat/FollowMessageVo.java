/*
 * Entry of the recent-messages list: one doctor, the follow relation, the last message and an
 * unread count that defaults to 0 when absent from the JSON.
 */
package dranodor.net.res.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.doc.DocRes;

import dranodor.net.res.docs.FollowDocpat;

/**
 * 最近消息：医生、关注关系、最后一条消息和未读数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowMessageVo implements Serializable {
    public DocRes userDoc;
    public FollowDocpat followDocpat;
    public FollowMessage followMessage;
    public int unReadCount;
}
