// Stand-in for TUIKit's chat input bar (com.tencent.qcloud.tim.uikit.modules.chat.layout.input): a
// text box and a send button; the media actions are switches only.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {
    private final EditText inputText;
    private final Button sendButton;
    private ChatManagerKit chatManager;
    private onStartActivityListener startActivityListener;
    private boolean videoRecordDisabled, sendFileDisabled, audioInputDisabled, emojiInputDisabled;
    private boolean audioCallEnabled, videoCallEnabled;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");
        addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sendButton);
        sendButton.setOnClickListener(v -> {
            String text = inputText.getText().toString();
            if (TextUtils.isEmpty(text.trim()) || chatManager == null) {
                return;
            }
            chatManager.sendMessage(MessageInfoUtil.buildTextMessage(text), false);
            inputText.setText("");
        });
    }

    public void setChatManager(ChatManagerKit chatManager) {
        this.chatManager = chatManager;
    }

    public EditText getInputText() {
        return inputText;
    }

    /**
     * The listener is only stored and never called, so typing @ opens no member picker; TUIKit's
     * input bar calls onStartGroupMemberSelectActivity when @ is typed in a group chat.
     */
    public void setStartActivityListener(onStartActivityListener listener) {
        this.startActivityListener = listener;
    }

    public void disableVideoRecordAction(boolean disable) {
        videoRecordDisabled = disable;
    }

    public void disableSendFileAction(boolean disable) {
        sendFileDisabled = disable;
    }

    public void disableAudioInput(boolean disable) {
        audioInputDisabled = disable;
    }

    public void disableEmojiInput(boolean disable) {
        emojiInputDisabled = disable;
    }

    public void enableAudioCall() {
        audioCallEnabled = true;
    }

    public void enableVideoCall() {
        videoCallEnabled = true;
    }

    /** Inserts an @mention of the chosen member into the text box. */
    public void updateInputText(String name, String id) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        inputText.getText().insert(inputText.getSelectionStart() < 0 ? inputText.length() : inputText.getSelectionStart(), "@" + name + " ");
    }

    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();

        boolean handleStartGroupLiveActivity();
    }
}
