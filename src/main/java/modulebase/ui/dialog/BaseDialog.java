/*
 * Dialog base class with a cancelable flag that can block the back key, a gravity helper that also
 * shows the dialog, and a listener interface through which subclasses report button actions.
 */
package modulebase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * dialog基类
 */

public class BaseDialog extends Dialog implements View.OnClickListener {

    /** 可取消标识 */
    protected boolean cancelable = true;

    /** 监听器 */
    protected DialogActionListener listener;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Outside-touch cancelling is turned off whatever the flag is, even for true. The flag itself
     * only controls the back key here, and in HintDialog whether a click dismisses.
     */
    public void setActionCancelable(boolean flag) {
        cancelable = flag;
        setCanceledOnTouchOutside(false);
    }

    /**
     * cancelable为false时禁止返回操作
     */
    @Override
    public void onBackPressed() {
        if (!cancelable) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 在窗口的指定位置显示
     *
     * @param gravity 如Gravity.CENTER
     */
    public void setGravity(int gravity) {
        // getWindow can be null, so the gravity is applied only when a window exists; the dialog
        // is shown in either case.
        if (getWindow() != null) {
            getWindow().setGravity(gravity);
        }
        show();
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {}


    /**
     * 点击按钮回调
     *
     * @param taskId
     *            任务类型
     * @param actionId
     *            点击的按钮
     */
    public interface DialogActionListener {
        /**
         * Subclasses choose the ids; HintDialog, for example, always passes taskId 1 with action
         * 1, 2 or 3.
         */
        void onAction(int taskId, int actionId, String... params);
    }

}
