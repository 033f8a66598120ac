/*
 * Unread count and last message with its type; Jackson skips unknown JSON properties rather than
 * failing.
 */
package com.galratec.mstarcity.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StarHelperRes {

    public int noReadNum;
    public String lastMessage;
    public String lastMessageType;

}
