// Stand-in for TUIKit's message builders (com.tencent.qcloud.tim.uikit.modules.message).
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.qcloud.tim.uikit.TUIKitImpl;

public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        // This attaches no IM SDK message, unlike TUIKit, which creates one here for sending.
        MessageInfo info = new MessageInfo();
        info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
        info.setExtra(text);
        info.setFromUser(TUIKitImpl.getLoginUser());
        info.setSelf(true);
        info.setMsgTime(System.currentTimeMillis() / 1000);
        return info;
    }
}
