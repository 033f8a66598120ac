/*
 * Dialog that asks for a cancel reason, either a checked radio label or, for "other", typed text.
 * The OK button reads the reason through getReason and rejects an empty one with a toast.
 * Otherwise it dismisses and passes the reason to listener.onAction(0, 2, reason). The cancel
 * button only dismisses. The views are looked up in onCreate, so getReason depends on the dialog
 * having been created.
 */
package lorletor.ui.dialog.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import lorletor.R;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.dialog.BaseDialog;

/**
 * 取消原因：选一个原因（“其他”时填写），确定后回调 onAction(0, 2, 原因)
 */
public class CancelReasonDialog extends BaseDialog {

    private RadioGroup reasonGroup;
    private EditText otherEt;

    public CancelReasonDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mservice_dialog_cancel_reason);
        reasonGroup = (RadioGroup) findViewById(R.id.reason_rg);
        otherEt = (EditText) findViewById(R.id.reason_other_et);
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_sure_tv).setOnClickListener(this);
    }

    /**
     * 选中的原因，“其他”时为填写的内容
     */
    public String getReason() {
        int checkedId = reasonGroup.getCheckedRadioButtonId();
        // -1 is RadioGroup's value when nothing is checked. The empty reason this gives is
        // rejected in onClick.
        if (checkedId == -1) {
            return "";
        }
        if (checkedId == R.id.reason_other_rb) {
            // The typed text is trimmed, so input of only spaces also counts as empty.
            return otherEt.getText().toString().trim();
        }
        // Any other checked button uses its own label as the reason text.
        return ((RadioButton) findViewById(checkedId)).getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_cancel_tv) {
            dismiss();
            return;
        }
        if (id == R.id.dialog_sure_tv) {
            String reason = getReason();
            if (TextUtils.isEmpty(reason)) {
                ToastUtil2.showToast("请选择取消原因");
                return;
            }
            // The dialog is dismissed before the callback runs, and only after the reason has
            // passed the empty check.
            dismiss();
            if (listener != null) {
                listener.onAction(0, 2, reason);
            }
        }
    }
}
