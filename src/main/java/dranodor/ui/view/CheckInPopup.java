/*
 * Popup showing the result of a check-in query, with one action button. It displays the name, ID
 * number, mobile number and message from a SaveCheckInQueObj. bindData fills the text views found
 * in initViews and colours the message text and button background by the pass result.
 * setActionLabel switches the button text, and tapping the button reports back and closes the
 * popup.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dranodor.R;
import dranodor.net.res.nurse.SaveCheckInQueRes;
import modulebase.ui.popup.base.ItemSelectDialog;

public class CheckInPopup extends ItemSelectDialog implements View.OnClickListener {

    private TextView nameView, idNumberView, phoneView, titleView;
    private TextView actionView;
    private int status = -1;

    public CheckInPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_check_in_hos666);
        actionView = (TextView) findView(R.id.tv_c);
        actionView.setOnClickListener(this);


        nameView = (TextView) findView(R.id.tv_name);
        idNumberView = (TextView) findView(R.id.tv_id_number);
        titleView = (TextView) findView(R.id.tv_title);
        phoneView = (TextView) findView(R.id.tv_phone_number);

    }

    /**
     * obj must not be null. Both colours depend only on obj.pass, green when true and red
     * otherwise, so a later call with a different result recolours both.
     */
    public void bindData(SaveCheckInQueRes.SaveCheckInQueObj obj) {
        nameView.setText(obj.name);
        idNumberView.setText(obj.idcard);
        titleView.setText(obj.msg);
        phoneView.setText(obj.mobile);
        if (obj.pass) {
            titleView.setTextColor(ContextCompat.getColor(activity, R.color.green_1c));
            actionView.setBackgroundColor(ContextCompat.getColor(activity, R.color.green_1c));
        } else {
            titleView.setTextColor(ContextCompat.getColor(activity, R.color.colorRed_c8));
            actionView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorRed_c8));
        }
    }

    /**
     * true gives the continue-registration label, and false gives the back-to-home label.
     */
    public void setActionLabel(boolean f) {
        if (f)
            actionView.setText("继续挂号");
        else
            actionView.setText("返回首页");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_c) {//关闭视图
            // Reports code 1242 with 0 before dismissing. popupBackListener must be set.
            popupBackListener.onResult(1242, 0, "");
            dismiss();
        }
    }
}
