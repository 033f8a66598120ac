/*
 * Receives the card-check reply for BoundMedicalActivityNew. It always ends the loading dialog,
 * and shows error text as a toast. If the reply has a non-empty mcarelog, its message is shown
 * first, and handleCheckResult runs only after the user confirms.
 */
package lorrizo.ui.activity.bound_new;

import android.app.AlertDialog;
import android.text.TextUtils;

import modulebase.net.check.CheckCardRequest;
import modulebase.common.util.ToastUtil2;

import modulebase.net.res.check.CheckRes;

class CheckCardCallback implements CheckCardRequest.CheckCardListener {

    final BoundMedicalActivityNew activity;
    final String cardNo;

    CheckCardCallback(BoundMedicalActivityNew act, String no) {
        this.activity = act;
        this.cardNo = no;
    }

    @Override
    public void onSuccess(Object result) {
        // Dismissed before branching, so the spinner ends whether a dialog follows or binding
        // starts.
        activity.dismissLoadingDialog();
        final CheckRes checkRes = (CheckRes) result;
        if (!TextUtils.isEmpty(checkRes.mcarelog)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(checkRes.msg);
            builder.setPositiveButton("确定", new CardRetryListener(this, checkRes));
            // The negative button has an empty label and a null listener, so it only closes the
            // dialog, and the result is never processed.
            builder.setNegativeButton("", null);
            builder.show();
        } else {
            activity.handleCheckResult(checkRes, cardNo);
        }
    }

    @Override
    public void onError(String msg) {
        activity.dismissLoadingDialog();
        ToastUtil2.showToast(msg);
    }
}
