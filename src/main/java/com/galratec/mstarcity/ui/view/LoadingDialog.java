/*
 * Plain dialog with a spinner above a text line, built in code with no title and 16dp padding;
 * touches outside do not close it. Pressing back closes it through Dialog's default handling and
 * then notifies the listener, if one is set.
 */
package com.galratec.mstarcity.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import modulebase.ui.dialog.BaseDialog;

/**
 * 上传中的转圈和提示；返回键关闭时告知页面 onAction(0, 2)
 */
public class LoadingDialog extends Dialog {

    private final TextView textView;
    private BaseDialog.DialogActionListener listener;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels, e.g. 48 px at density 3.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        textView = new TextView(context);
        root.addView(textView);
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    public void setDialogListener(BaseDialog.DialogActionListener listener) {
        this.listener = listener;
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }

    @Override
    public void onBackPressed() {
        // The dialog is cancelled first, when cancelable as by default, so the listener runs after
        // it has closed.
        super.onBackPressed();
        if (listener != null) {
            listener.onAction(0, 2);
        }
    }
}
