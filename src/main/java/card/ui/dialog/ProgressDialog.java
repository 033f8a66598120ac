/*
 * Choice popup for how to create a record. initViews sets the popup layout and makes this dialog
 * the click handler of its three options; onClick turns the clicked view into 0, 1 or 2 and
 * reports it through popupBackListener.
 */
package card.ui.dialog;

import android.app.Activity;
import android.view.View;

import mcard.R;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 建档方式：医保卡绑定、自费建档、取消；选中后回调 onResult(0, 0/1/2, null)
 */
public class ProgressDialog extends ItemSelectDialog {

    public ProgressDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mcard_popup_bound_way);
        findView(R.id.way_medical_tv).setOnClickListener(this);
        findView(R.id.way_self_tv).setOnClickListener(this);
        findView(R.id.way_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Medical card gives 0, self-paid gives 1, and any other id, which here is the cancel
        // option, gives 2.
        int result = id == R.id.way_medical_tv ? 0 : (id == R.id.way_self_tv ? 1 : 2);
        // The first argument is always 0; the choice travels in the second.
        popupBackListener.onResult(0, result, null);
    }
}
