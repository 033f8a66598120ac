/*
 * Extends the base chat keyboard with a video or phone bar placed above its input row, and turns
 * every click into one numbered action for a single OnKeyboardActionListener. Setup captures the
 * input row, inflates the bar, wires the bar's two buttons to actions 3 and 4, and installs a
 * keyboard listener that maps photo, album and sent text to actions 2, 1 and 0. The public setters
 * then change the texts and switch visibility among the bar, the input row and the unavailable
 * notice.
 */
package brirolin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import brirolin.R;
import modulebase.ui.view.key.ChatKeyboardLayout;

/**
 * 视频/电话咨询的输入栏：上面一条提示（"医生将视频安排在…"）和两个按钮（客服电话、测试/进入视频或电话），
 * 下面是聊天输入栏；不能回复时输入栏换成一行提示
 * 动作：0 发文字，1 相册，2 拍照，3 客服电话，4 测试/进入视频（电话）
 */
public class VideoChatKeyboardLayout extends ChatKeyboardLayout {

    private View videoLayout;
    private TextView videoHintTv;
    private TextView videoTypeTv;
    private TextView unavailableTv;
    private View inputRow;
    /**
     * Receives every action; while it is null, sendAction drops them.
     */
    private OnKeyboardActionListener actionListener;

    public VideoChatKeyboardLayout(Context context) {
        super(context);
        initVideoViews(context);
    }

    public VideoChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoViews(context);
    }

    private void initVideoViews(Context context) {
        // 聊天输入栏是第一个子视图（输入框所在的一行）
        inputRow = getChildAt(0);
        View bar = LayoutInflater.from(context).inflate(R.layout.brirolin_view_video_keyboard, this, false);
        // Index 0 places the bar above the input row.
        addView(bar, 0);
        videoLayout = bar.findViewById(R.id.chat_video_ll);
        videoHintTv = (TextView) bar.findViewById(R.id.video_hint_tv);
        videoTypeTv = (TextView) bar.findViewById(R.id.video_type_tv);
        unavailableTv = (TextView) bar.findViewById(R.id.video_unavailable_tv);
        bar.findViewById(R.id.video_phone_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAction(3, "");
            }
        });
        videoTypeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAction(4, "");
            }
        });
        setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardShown(boolean isShown, int keyboardHeight) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onAudioRecorded(String path, int duration) {
            }

            @Override
            public void onActionClick(int type) {
                // 输入栏：1 拍照，2 相册
                sendAction(type == 1 ? 2 : 1, "");
            }

            @Override
            public void onSendText(String text) {
                // Null, empty or whitespace-only text is dropped without an action.
                if (text == null || text.trim().length() == 0) {
                    return;
                }
                sendAction(0, text);
            }
        });
    }

    /**
     * Button actions pass an empty string as text.
     */
    private void sendAction(int id, String text) {
        if (actionListener != null) {
            actionListener.onKeyboardAction(id, text);
        }
    }

    public void setOnVideoKeyboardListener(OnKeyboardActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * 不能回复时隐藏输入栏，显示不能回复的提示
     */
    public void setUnavailable(boolean unavailable) {
        // The input row and the notice are always switched opposite to each other.
        inputRow.setVisibility(unavailable ? GONE : VISIBLE);
        unavailableTv.setVisibility(unavailable ? VISIBLE : GONE);
    }

    public void setUnavailableHint(String hint) {
        unavailableTv.setText(hint);
    }

    public void setVideoHint(CharSequence hint) {
        videoHintTv.setText(hint);
    }

    //测试视频 / 进入视频 / 测试电话 / 进入电话
    public void setVideoTypeHint(String hint) {
        videoTypeTv.setText(hint);
    }

    /**
     * 咨询结束后只留图文回复：收起视频（电话）按钮
     */
    public void showKeyboardTools() {
        videoLayout.setVisibility(GONE);
        // Also brings the input row back in case setUnavailable(true) hid it.
        setUnavailable(false);
    }

    public interface OnKeyboardActionListener {
        void onKeyboardAction(int id, String text);
    }
}
