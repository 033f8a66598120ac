/*
 * A confirm dialog whose confirm button reports requestCode, with code "0", to the listener and
 * closes; cancel only closes. Callers set what the confirmation means by choosing requestCode
 * before the user taps: 1041 by default, or 1042, 1045 or 1043 through the setters below.
 */
package dranodor.ui.view.nurse2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.popup.base.ItemSelectDialog;
import dranodor.R;
import dranodor.ui.event.CouponSelectEvent;

public class DeleteConfirmDialog extends ItemSelectDialog implements View.OnClickListener{
    /**
     * Per dialog, so each new dialog starts at the default delete code.
     */
    public int requestCode = 1041;//默认删除；
    private TextView desText;
    private String message = "";
    private Context context;

    public DeleteConfirmDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_delete_diaglog);

        findView(R.id.bt_cancel).setOnClickListener(this);
        findView(R.id.bt_confirm).setOnClickListener(this);
        desText = (TextView) findView(R.id.tv_des);
    }
    /**
     * Requires initViews to have run, since it writes to the text view found there; a null msg
     * shows as "null" through string concatenation.
     */
    public void setMessage(String msg)
    {
        desText.setText(""+msg);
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

    public void setDeleteAllRequestCode(){
        requestCode = 1042;
    }

    public void setDeleteSingleRequestCode(){
        requestCode = 1045;
    }

    /**
     * Also switches requestCode to 1043, so a later confirm reports this code instead of any set
     * earlier.
     */
    public void showClearAllWarning()
    {
        requestCode = 1043;
        desText.setText("您修改驿站后将清空之前已加入需求单的所有服务！");
    }
}
