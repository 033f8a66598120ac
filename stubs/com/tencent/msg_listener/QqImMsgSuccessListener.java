// Stand-in for the chat kit's "message sent" hook (com.tencent.msg_listener), part of the TUIKit
// stand-in.
package com.tencent.msg_listener;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public interface QqImMsgSuccessListener {
    void sendMsgSuccess(MessageInfo messageInfo);
}
