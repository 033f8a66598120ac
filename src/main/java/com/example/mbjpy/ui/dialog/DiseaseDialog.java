/*
 * Dialog where the user types a diagnosed disease. Confirm passes the trimmed name to the dialog's
 * listener; cancel just closes it.
 */
package com.example.mbjpy.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.mbjpy.R;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 填写确诊疾病。问诊信息页在 onResult(1241, 0, 疾病名) 里收下，所以确定时把疾病名交给
 * 监听者的 onResult（页面同时是 ItemSelectListener），其余按钮走 onAction
 */
public class DiseaseDialog extends BaseDialog {
    private EditText nameEdit;

    public DiseaseDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbjpy_dialog_disease);
        nameEdit = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            String name = nameEdit.getText().toString().trim();
            // Blank or whitespace-only input shows a toast and returns before dismiss, so the
            // dialog stays open.
            if (TextUtils.isEmpty(name)) {
                ToastUtil2.showToast("请输入确诊疾病");
                return;
            }
            // The instanceof check comes first, so an ItemSelectListener gets onResult with 0. Any
            // other listener gets onAction with 1, and a null listener gets nothing.
            if (listener instanceof ItemSelectDialog.ItemSelectListener) {
                ((ItemSelectDialog.ItemSelectListener) listener).onResult(1241, 0, name);
            } else if (listener != null) {
                listener.onAction(1241, 1, name);
            }
        }
        // Reached both for cancel and for a valid confirm.
        dismiss();
    }
}
