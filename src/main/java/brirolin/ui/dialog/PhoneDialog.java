/*
 * Builds a small dialog entirely in code: a vertical layout with a phone line above a call button.
 * setPhone decides what both show, and clicking the button opens the dialer with that number
 * filled in, then closes the dialog. A null or empty number shows a not-yet-available message and
 * hides the button.
 */
package brirolin.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 用户体验反馈：显示客服电话，点"拨打"打开拨号
 */
public class PhoneDialog extends Dialog implements View.OnClickListener {

    private final TextView phoneText;
    private final TextView callText;
    private String phone;

    public PhoneDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp converted to pixels, e.g. 32 px on a screen with density 2.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        phoneText = new TextView(context);
        phoneText.setGravity(Gravity.CENTER);
        root.addView(phoneText);
        callText = new TextView(context);
        callText.setText("拨打");
        callText.setPadding(pad, pad, pad, 0);
        callText.setOnClickListener(this);
        root.addView(callText);
        setContentView(root);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        phoneText.setText(TextUtils.isEmpty(phone) ? "抱歉，暂未开通" : "客服电话：" + phone);
        // The call button is shown only when there is a number to dial.
        callText.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Guards clicks that arrive without a number, such as before setPhone has run.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the dialer start from the dialog's context even when that context is not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        dismiss();
    }
}
