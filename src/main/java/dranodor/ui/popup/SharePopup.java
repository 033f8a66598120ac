package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;

import dranodor.AppRes2;
import modulebase.ui.popup.base.ItemSelectDialog;

public class SharePopup extends ItemSelectDialog {

    public SharePopup(Activity context) {
        super(context);
    }

    @Override
    protected void initView() {
        setLayout(AppRes2.LayoutRes.pupop_share);
        findView(AppRes2.IdRes.wx_friends_tv).setOnClickListener(this);
        findView(AppRes2.IdRes.wx_circle_tv).setOnClickListener(this);
        findView(AppRes2.IdRes.share_cnacel_tv).setOnClickListener(this);
        findView(AppRes2.IdRes.share_view).setOnClickListener(this);
        // The wb_tv option is always hidden, leaving the two wx targets.
        findView(AppRes2.IdRes.wb_tv).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismisses first, then reports code 101 with 1 for wx_friends_tv and 2 for wx_circle_tv.
        // Cancel and share_view only close the popup. onPopupBackListener must be set beforehand.
        dismiss();
        if (id == AppRes2.IdRes.wx_friends_tv) {
            onPopupBackListener.onPopupBack(101, 1, "");
        } else if (id == AppRes2.IdRes.wx_circle_tv) {
            onPopupBackListener.onPopupBack(101, 2, "");
        }
    }
}
