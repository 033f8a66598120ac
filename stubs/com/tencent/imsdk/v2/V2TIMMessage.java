// Stand-in for the Tencent IM v2 SDK's message (com.tencent.imsdk.v2).
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private String sender;
    private String text;

    public V2TIMMessage(String sender, String text) {
        this.sender = sender;
        this.text = text;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }
}
