// Stand-in for TUIKit's chat manager (com.tencent.qcloud.tim.uikit.modules.chat.base). There is no IM
// server here: a sent message goes into the list and is reported sent at once.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.msg_listener.QqImMsgSuccessListener;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatManagerKit {
    private final MessageLayout messageLayout;
    private QqImMsgSuccessListener msgSuccessListener;
    private ChatInfo chatInfo;

    public ChatManagerKit(MessageLayout messageLayout) {
        this.messageLayout = messageLayout;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setMsgSuccessListener(QqImMsgSuccessListener listener) {
        this.msgSuccessListener = listener;
    }

    /**
     * There is no failure path in this stub: a retry is not appended again, on the assumption that
     * the message is already in the list, and the listener always hears success at once.
     */
    public void sendMessage(MessageInfo message, boolean retry) {
        if (message == null) {
            return;
        }
        if (message.getFromUser() == null) {
            message.setFromUser(TUIKitImpl.getLoginUser());
        }
        message.setSelf(true);
        if (!retry) {
            messageLayout.addMessage(message);
        }
        if (msgSuccessListener != null) {
            msgSuccessListener.sendMsgSuccess(message);
        }
    }

    public void exitChat() {
        chatInfo = null;
        msgSuccessListener = null;
    }
}
