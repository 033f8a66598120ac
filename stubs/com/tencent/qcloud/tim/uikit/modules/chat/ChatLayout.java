// Stand-in for the chat kit's chat screen (com.tencent.qcloud.tim.uikit.modules.chat), as this app's
// fork of TUIKit has it: title bar, notice strip, the patient-info header
// (layout tuikit_chat_pat_info), the message list and the input bar.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatLayout extends LinearLayout {
    private TitleBarLayout titleBar;
    private NoticeLayout noticeLayout;
    private View patInfoView;
    private MessageLayout messageLayout;
    private InputLayout inputLayout;
    private ChatManagerKit chatManager;
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Builds the parts; call once before the getters. */
    public void initDefault() {
        if (titleBar != null) {
            return;
        }
        Context context = getContext();
        titleBar = new TitleBarLayout(context);
        noticeLayout = new NoticeLayout(context);
        patInfoView = LayoutInflater.from(context).inflate(R.layout.tuikit_chat_pat_info, this, false);
        patInfoView.setVisibility(GONE);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        chatManager = new ChatManagerKit(messageLayout);
        inputLayout.setChatManager(chatManager);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(noticeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(patInfoView);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Unlike TUIKit, which chooses a one-to-one or group chat manager by the chat type and loads
     * the history, this stub only stores the info and sets the title; the type is ignored.
     */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        chatManager.setChatInfo(chatInfo);
        titleBar.setTitle(chatInfo == null ? null : chatInfo.getChatName());
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public NoticeLayout getNoticeLayout() {
        return noticeLayout;
    }

    public View getPatInfoView() {
        return patInfoView;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public ChatManagerKit getChatManager() {
        return chatManager;
    }

    public void sendMessage(MessageInfo message, boolean retry) {
        chatManager.sendMessage(message, retry);
    }

    public void exitChat() {
        chatManager.exitChat();
    }
}
