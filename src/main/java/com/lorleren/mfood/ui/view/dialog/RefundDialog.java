/*
 * Asks for a refund reason. Confirm trims the text and, if it is empty, shows a toast and keeps
 * the dialog open. Otherwise it closes and reports actionCode, ACTION_REFUND as position and the
 * reason as object. Cancel only closes.
 */
package com.lorleren.mfood.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import modulebase.common.util.ToastUtil2;

/**
 * 申请退款：填写退款原因，确定后 onResult(DIALOG_CODE, ACTION_REFUND, 原因)
 */
public class RefundDialog extends FoodBaseDialog {

    public static final int DIALOG_CODE = 1250;
    public static final int ACTION_REFUND = DIALOG_CODE;

    protected final EditText etReason;
    /**
     * Read when confirm is tapped, not when the button is built, so subclasses can change it after
     * construction.
     */
    protected int actionCode = DIALOG_CODE;

    public RefundDialog(Context context) {
        super(context);
        addText(content, "申请退款", 17);
        etReason = new EditText(context);
        etReason.setHint("请输入退款原因");
        content.addView(etReason);
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a reason made only of spaces counts as empty.
                String reason = etReason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil2.showToast("请输入退款原因");
                    return;
                }
                dismiss();
                back(actionCode, ACTION_REFUND, reason);
            }
        });
        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
