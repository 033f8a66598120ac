/*
 * Dialog that shows a helpline number set through setInfo and dials it when "call" is tapped. Both
 * buttons dismiss the dialog first, and only the call button with a non-empty number goes on to
 * dial.
 */
package mhos.ui.popup.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mhos.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.ui.dialog.BaseDialog;

/**
 * 客服电话：显示号码，点“拨打”打电话
 */
public class HelperInfoDialog extends BaseDialog {
    private TextView infoTv;
    private String info;

    public HelperInfoDialog(Context context) {
        super(context, R.style.HosDialog);
        setContentView(R.layout.hos_dialog_helper_info);
        infoTv = (TextView) findViewById(R.id.helper_info_tv);
        findViewById(R.id.helper_call_tv).setOnClickListener(this);
        findViewById(R.id.helper_cancel_tv).setOnClickListener(this);
    }

    public void setInfo(String info) {
        this.info = info;
        // An empty or null number shows the "not available" text instead.
        infoTv.setText(TextUtils.isEmpty(info) ? "抱歉，暂未开通" : info);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Checks the stored info, not the displayed text, so the "not available" message is never
        // dialed, and no call happens if setInfo was never called.
        if (v.getId() == R.id.helper_call_tv && !TextUtils.isEmpty(info)) {
            ActivityNavigator.callPhone(info);
        }
    }
}
