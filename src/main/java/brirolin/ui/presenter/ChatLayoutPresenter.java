/*
 * Adjusts a Tencent IM chat layout for consultations: setupChatLayout hides the layout's own title
 * bar and sets an input hint asking for the consultation question, doing nothing when the layout
 * or the stored context is null.
 */
package brirolin.ui.presenter;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

/**
 * 咨询聊天界面的定制：不要聊天自带的标题栏，输入框提示咨询内容
 */
public class ChatLayoutPresenter {

    private Context context;

    public ChatLayoutPresenter(Context context) {
        this.context = context;
    }

    public void setupChatLayout(ChatLayout chatLayout) {
        if (chatLayout == null || context == null) {
            return;
        }
        chatLayout.getTitleBar().setVisibility(android.view.View.GONE);
        chatLayout.getInputLayout().getInputText().setHint("请输入您想咨询的内容");
    }
}
