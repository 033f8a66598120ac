/*
 * Confirmation dialog for account deletion built on ItemSelectDialog: both buttons dismiss it, and
 * only the confirm button reports onResult(resultCode, 1, null) to the listener. Subclasses change
 * resultCode to reuse the same layout under another code.
 */
package modulebase.ui.view.dialog;

import android.app.Activity;
import android.view.View;

import modulebase.R;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 注销账号确认：确定时回调 onResult(10411, 1, null)
 */
public class ClearDialog extends ItemSelectDialog {

    public static final int RESULT_CLEAR = 10411;

    public ClearDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mbase_dialog_clear);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
    }

    //确认结果的请求码
    protected int resultCode = RESULT_CLEAR;

    /**
     * Same effect as setListener; whichever is called last sets the listener.
     */
    public void setActivity(ItemSelectListener activity) {
        setOnPopupBackListener(activity);
    }

    public void setMessage(String message) {
        ((android.widget.TextView) findView(R.id.tv_message)).setText(message);
    }

    public void setConfirmText(String text) {
        ((android.widget.TextView) findView(R.id.tv_confirm)).setText(text);
    }

    public void setListener(ItemSelectListener listener) {
        setOnPopupBackListener(listener);
    }

    /**
     * 在窗口的指定位置显示
     */
    public void setGravity(int gravity) {
        showLocation(gravity);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the callback runs, and cancel reports nothing.
        dismiss();
        if (v.getId() == R.id.tv_confirm && popupBackListener != null) {
            popupBackListener.onResult(resultCode, 1, null);
        }
    }
}
