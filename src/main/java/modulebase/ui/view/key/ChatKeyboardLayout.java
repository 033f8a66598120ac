/*
 * Inflates a chat input bar with a text field, a send button, a more button that toggles a
 * function panel, and camera and album entries inside that panel. keyboardShowing tracks only
 * whether the panel is open, not the soft keyboard. showFunctions is the only place that changes
 * it: it shows or hides the panel and the optional page area, hides the soft keyboard when
 * opening, and reports the change to the listener. init supplies the Activity that opening needs
 * to hide the soft keyboard; handleBack and hideInput close the panel.
 */
package modulebase.ui.view.key;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import modulebase.R;

/**
 * 聊天输入栏：文字输入与发送，“+”打开功能面板（1 拍照，2 相册）
 * 功能面板打开时算作键盘显示中
 */
public class ChatKeyboardLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Null until init; while it is null, opening the panel leaves the soft keyboard alone.
     */
    private Activity activity;
    private EditText inputEt;
    private View functionView;
    private View popupView;
    private boolean keyboardShowing;
    private OnKeyboardListener listener;
    private boolean voiceForbid;

    public ChatKeyboardLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        // Attaching to this makes the inflated children searchable by the findViewById calls that
        // follow.
        LayoutInflater.from(context).inflate(R.layout.mbase_view_chat_keyboard, this, true);
        inputEt = (EditText) findViewById(R.id.key_input_et);
        functionView = findViewById(R.id.key_function_ll);
        findViewById(R.id.key_send_tv).setOnClickListener(this);
        findViewById(R.id.key_more_iv).setOnClickListener(this);
        findViewById(R.id.key_camera_tv).setOnClickListener(this);
        findViewById(R.id.key_album_tv).setOnClickListener(this);
        // Only onTextChanged is forwarded to the listener.
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * @param popupView 页面里与功能面板一起显示的区域（可为空）
     */
    public void init(Activity activity, View popupView) {
        this.activity = activity;
        this.popupView = popupView;
        // Starts with the panel closed. This also reports onKeyboardShown(false, 0) to a listener
        // that was set before init.
        showFunctions(false);
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    /**
     * 返回键：面板打开时先收起面板并返回 true
     */
    public boolean handleBack() {
        // Returning false lets the page handle back normally when the panel is closed.
        if (!keyboardShowing) {
            return false;
        }
        showFunctions(false);
        return true;
    }

    /**
     * 收起软键盘和功能面板
     */
    public void hideInput() {
        if (keyboardShowing) {
            showFunctions(false);
        }
        // Uses the view's context rather than activity, so the soft keyboard can be hidden even
        // before init.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        }
    }

    /**
     * 是否禁用语音输入。本输入栏没有录音键，onAudioRecorded 不会回调，这里只记下设置
     */
    public void setVoiceForbid(boolean forbid) {
        voiceForbid = forbid;
    }

    private void showFunctions(boolean show) {
        keyboardShowing = show;
        // GONE, so the closed panel takes no space in the bar.
        functionView.setVisibility(show ? VISIBLE : GONE);
        if (popupView != null) {
            popupView.setVisibility(show ? VISIBLE : GONE);
        }
        if (show && activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
            }
        }
        if (listener != null) {
            // A closed panel is always reported with height 0.
            listener.onKeyboardShown(show, show ? functionView.getHeight() : 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.key_send_tv) {
            // The listener receives the raw text, even when it is empty or blank. The field is
            // cleared only for non-blank text, so "  " stays in it.
            String text = inputEt.getText().toString();
            if (listener != null) {
                listener.onSendText(text);
            }
            if (text.trim().length() > 0) {
                inputEt.setText("");
            }
        } else if (id == R.id.key_more_iv) {
            showFunctions(!keyboardShowing);
        } else if (id == R.id.key_camera_tv || id == R.id.key_album_tv) {
            // The panel closes before the listener is told 1 for camera or 2 for album.
            showFunctions(false);
            if (listener != null) {
                listener.onActionClick(id == R.id.key_camera_tv ? 1 : 2);
            }
        }
    }

    public interface OnKeyboardListener {
        //功能面板（键盘）显示或收起
        void onKeyboardShown(boolean isShown, int keyboardHeight);

        void onTextChanged(CharSequence s, int start, int before, int count);

        //录音完成：文件路径、时长（秒）
        void onAudioRecorded(String path, int duration);

        //功能：1 拍照，2 相册
        void onActionClick(int type);

        void onSendText(String text);
    }
}
