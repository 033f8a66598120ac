package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;

import dranodor.R;
import modulebase.ui.popup.base.ItemSelectDialog;

public class SharePopup extends ItemSelectDialog {

    public SharePopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.pupop_share);
        findView(R.id.wx_friends_tv).setOnClickListener(this);
        findView(R.id.wx_circle_tv).setOnClickListener(this);
        findView(R.id.share_cnacel_tv).setOnClickListener(this);
        findView(R.id.share_view).setOnClickListener(this);
        // The wb_tv option is always hidden, leaving the two wx targets.
        findView(R.id.wb_tv).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismisses first, then reports code 101 with 1 for wx_friends_tv and 2 for wx_circle_tv.
        // Cancel and share_view only close the popup. popupBackListener must be set beforehand.
        dismiss();
        if (id == R.id.wx_friends_tv) {
            popupBackListener.onResult(101, 1, "");
        } else if (id == R.id.wx_circle_tv) {
            popupBackListener.onResult(101, 2, "");
        }
    }
}
