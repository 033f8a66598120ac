/*
 * Lets the user edit an email address and returns the entered text. setEmail fills the field
 * before the popup is shown. Cancel just closes it.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import modulebase.common.util.ToastUtil2;

import dranodor.R;
import modulebase.ui.popup.base.ItemSelectDialog;

public class EmailEditPopup extends ItemSelectDialog implements View.OnClickListener {

    private TextView cancelView;
    private TextView confirmView;
    private EditText emailEdit;
    private int position = -1;

    public EmailEditPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_edit_email);
        cancelView = (TextView) findView(R.id.tv_cancel);
        confirmView = (TextView) findView(R.id.tv_confirm);
        emailEdit = (EditText) findView(R.id.et_email);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void setEmail(String email) {
        emailEdit.setText("" + email);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            String email = emailEdit.getText().toString();
            // Confirming with an empty field shows a toast and keeps the popup open. Otherwise the
            // text is returned as typed, untrimmed, with result code 1142.
            if (TextUtils.isEmpty(email)) {
                ToastUtil2.showToast("请填写邮箱");
                return;
            }
            popupBackListener.onResult(1142, 0, email);
            dismiss();
        }
    }
}
