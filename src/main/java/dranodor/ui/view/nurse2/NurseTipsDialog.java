/*
 * A confirm dialog that shows a service-count prompt and, on confirm, reports requestCode with
 * code "0" to the listener before closing; cancel only closes.
 */
package dranodor.ui.view.nurse2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.popup.base.ItemSelectDialog;
import dranodor.R;
import dranodor.ui.event.CouponSelectEvent;

public class NurseTipsDialog extends ItemSelectDialog implements View.OnClickListener{
    /**
     * Static, so the value is shared by every instance of this dialog.
     */
    public static int requestCode = 102;//默认提示；
    private TextView desText;
    private String message = "";
    private Context context;

    public NurseTipsDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_tips_nurse_diaglog);
        findView(R.id.bt_cancel).setOnClickListener(this);
        findView(R.id.bt_confirm).setOnClickListener(this);
        desText = (TextView) findView(R.id.tv_des);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_cancel) {
            dismiss();
        } else if (id == R.id.bt_confirm) {
            CouponSelectEvent couponSelectEvent = new CouponSelectEvent();
            couponSelectEvent.setCode("0");
            popupBackListener.onResult(requestCode, 0, couponSelectEvent);
            dismiss();
        }
    }


    /**
     * Needs initViews to have run for desText; resets requestCode to 102 and puts the given count
     * into the fixed prompt text.
     */
    public void showServiceCount(int serviceCount)
    {
        requestCode = 102;
        desText.setText("目前服务次数是"+serviceCount+"次，如果继续添加需求单，服务次数将变为1，是否继续？");
    }
}
