/*
 * Reuses ClearDialog's layout and behavior but reports confirm under RESULT_TIP instead.
 */
package modulebase.ui.view.dialog;

import android.app.Activity;

/**
 * 提示确认框（如退款提示）：确定时回调 onResult(10418, 1, null)
 */
public class TipDialog extends ClearDialog {

    public static final int RESULT_TIP = 10418;

    public TipDialog(Activity activity) {
        super(activity);
        // Runs after the parent constructor and field initializers, so it overrides the default
        // code.
        resultCode = RESULT_TIP;
    }
}
