/*
 * Dialog button handler that, when clicked, hands the check result it saved and the callback's
 * card number back to the activity's handleCheckResult, which then decides whether to bind.
 */
package lorrizo.ui.activity.bound_new;

import android.content.DialogInterface;

import modulebase.net.res.check.CheckRes;

// 确认提示后继续处理验卡结果
class CardRetryListener implements DialogInterface.OnClickListener {

    /**
     * Kept for its activity and cardNo, which are read only when the button is clicked.
     */
    final CheckCardCallback callback;
    final CheckRes result;

    CardRetryListener(CheckCardCallback callback, CheckRes result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.handleCheckResult(result, callback.cardNo);
    }
}
