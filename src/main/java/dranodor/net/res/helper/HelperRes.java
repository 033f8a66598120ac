/*
 * Summary of the service chat: the unread count and the last message's text and type.
 */
package dranodor.net.res.helper;

import java.io.Serializable;

/**
 * 在线客服：未读数和最后一条消息
 */
public class HelperRes implements Serializable {
    public int noReadNum;
    public String lastMessage;
    /*TEXT PIC AUDIO*/
    public String lastMessageType;
}
