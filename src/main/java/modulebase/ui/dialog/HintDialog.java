/*
 * Hint dialog with an optional title, a styled message, and either a left/right button pair or one
 * full-width button, plus an optional close icon. Setters only store values; show calls
 * refreshViews, so changes made while the dialog is open appear only after show is called again. A
 * click dismisses the dialog when cancelable is set, sends confirm results to an
 * ItemSelectListener with the stored data, and reports the button to the DialogActionListener as
 * action 1, 2 or 3.
 */
package modulebase.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import modulebase.R;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 提示信息Dialog
 */
public class HintDialog extends BaseDialog {

    /**
     * 确认按钮的结果编号：setOnPopupBackListener的监听在点击确认（右按钮或单按钮）时收到
     */
    public static final int CONFIRM_REQUEST_CODE = 10411;
    /**
     * Receives only confirm clicks, from the right button or the single button, never the left
     * one.
     */
    private ItemSelectDialog.ItemSelectListener popupBackListener;
    /**
     * 随确认结果带回的数据
     */
    private Object data;

    /**
     * Package-private views, found in onCreate and written by refreshViews.
     */
    TextView titleText, messageText, rightButton, leftButton, allButton;
    View buttonBar;

    /**
     * 标题、信息、左按钮、右按钮、单按钮
     */
    private String title, message, leftText = "取消", rightText = "确定", allText;
    /**
     * 左、右、单按钮字色
     */
    private int leftColor = 0xFF999999, rightColor = 0xFF0AACE9, allColor = 0xFF0AACE9;
    /**
     * 信息字色（默认黑色）
     */
    private int messageColor = Color.BLACK;
    /**
     * Left by default; applyDefaults switches it to center.
     */
    private int messageGravity = Gravity.LEFT;
    /**
     * Passed to TextView.setTextSize, which reads the value in sp.
     */
    private int messageSize = 15;
    /**
     * True shows the single button and hides the button pair; false does the opposite.
     */
    private boolean showAllButton = false;
    /**
     * 右上角关闭按钮
     */
    private boolean closeVisible = false;
    private View closeView;

    public HintDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    /**
     * 设置默认值
     */
    public void applyDefaults() {
        // Replaces the field defaults with centered text, another message color, another
        // right-button color and the black33 color resource for the single button; the left color
        // stays the same.
        setMessageGravity(Gravity.CENTER);
        setMessageColor(0xFF666666);
        setLeftRightColors(0xFF999999, 0xFFFF4859);
        setAllColor(getContext().getResources().getColor(R.color.black33));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_hint);

        titleText = (TextView) findViewById(R.id.title_tv);
        messageText = (TextView) findViewById(R.id.msg_tv);
        rightButton = (TextView) findViewById(R.id.btn_right_tv);
        leftButton = (TextView) findViewById(R.id.btn_left_tv);
        allButton = (TextView) findViewById(R.id.btn_all_tv);
        buttonBar = findViewById(R.id.btn_tvs_rl);
        closeView = findViewById(R.id.close_iv);
        // The close icon gets a listener even when hidden; closeVisible only controls whether it
        // can be seen.
        closeView.setOnClickListener(this);

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        allButton.setOnClickListener(this);

    }

    @Override
    public void setTitle(int resId) {
        // Overrides Dialog.setTitle to store the text instead of setting a window title;
        // refreshViews shows it in the layout's title view.
        this.title = getContext().getString(resId);
    }

    public void setTitleAndMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Both single-value setters go through setMessageStyle and keep the other two current values.
     */
    public void setMessageColor(int color) {
        setMessageStyle(color, messageGravity, messageSize);
    }

    public void setMessageGravity(int gravity) {
        setMessageStyle(messageColor, gravity, messageSize);
    }

    public void setMessageStyle(int color, int gravity, int size) {
        messageColor = color;
        messageGravity = gravity;
        messageSize = size;
    }

    public void setLeftRightText(String left, String right) {
        this.leftText = left;
        this.rightText = right;
    }

    public void setLeftRightColors(int leftColor, int rightColor) {
        this.leftColor = leftColor;
        this.rightColor = rightColor;
    }

    public void setAllText(String allText) {
        this.allText = allText;
    }

    public void setAllColor(int allColor) {
        this.allColor = allColor;
    }

    /**
     * 设置确认结果监听，点击确认时回调onResult(CONFIRM_REQUEST_CODE, 按钮, data)
     */
    public void setOnPopupBackListener(ItemSelectDialog.ItemSelectListener popupBackListener) {
        this.popupBackListener = popupBackListener;
    }

    /**
     * 设置确认时随onResult带回的数据
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 只显示一个按钮
     */
    public void setOneButton(String allText) {
        // Sets the text and turns on single-button mode in one call.
        this.allText = allText;
        this.showAllButton = true;
    }

    public void setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
    }

    public void setShowAllButton(boolean showAllButton) {
        this.showAllButton = showAllButton;
    }

    public void setTexts(String title, String message, String left, String right) {
        this.title = title;
        this.message = message;
        this.leftText = left;
        this.rightText = right;
    }

    /**
     * Must run after onCreate, which assigns the views; show calls it after super.show for that
     * reason.
     */
    private void refreshViews() {
        closeView.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        titleText.setText(title);
        // A null or empty title hides the title row entirely.
        int titleVisibility = (TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleText.setVisibility(titleVisibility);

        messageText.setText(message);
        messageText.setTextColor(messageColor);
        messageText.setTextSize(messageSize);
        messageText.setGravity(messageGravity);

        leftButton.setText(leftText);
        leftButton.setTextColor(leftColor);
        rightButton.setText(rightText);
        rightButton.setTextColor(rightColor);
        allButton.setText(allText);
        allButton.setTextColor(allColor);
        if (showAllButton) {
            buttonBar.setVisibility(View.GONE);
            allButton.setVisibility(View.VISIBLE);
        } else {
            allButton.setVisibility(View.GONE);
            buttonBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        refreshViews();
    }

    @Override
    public void onClick(View v) {
        // The close icon always dismisses, ignores cancelable and notifies no listener.
        if (v.getId() == R.id.close_iv) {
            dismiss();
            return;
        }
        // With cancelable false the dialog stays open after a button tap, but listeners are still
        // notified below.
        if (cancelable) {
            dismiss();
        }
        // Example: tapping the right button calls onResult(10411, 2, data); the single button
        // passes 3.
        if (popupBackListener != null && (v.getId() == R.id.btn_right_tv || v.getId() == R.id.btn_all_tv)) {
            popupBackListener.onResult(CONFIRM_REQUEST_CODE, v.getId() == R.id.btn_right_tv ? 2 : 3, data);
        }
        if (listener == null) {
            return;
        }
        int id = v.getId();
        // 左按钮点击
        if (id == R.id.btn_left_tv) {
            // taskId is always 1 and the only param is an empty string; left, right and single
            // buttons map to actions 1, 2 and 3.
            listener.onAction(1, 1, "");
            // 右按钮点击
        } else if (id == R.id.btn_right_tv) {
            listener.onAction(1, 2, "");
        } else if (id == R.id.btn_all_tv) {
            listener.onAction(1, 3, "");
        }
    }
}
