package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;

import mcard.res.AppResources;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * desc   : 添加/修改 就诊人
 */
public class ModifyPatPopup extends ItemSelectDialog implements View.OnClickListener {

    public ModifyPatPopup(Activity context) {
        super(context);
    }

    @Override
    protected void onInitView() {
        setContentLayout(AppResources.LayoutRes.mcard_popup_modify_pat);
        findView(AppResources.IdRes.oneself_tv).setOnClickListener(this);
        findView(AppResources.IdRes.parent_tv).setOnClickListener(this);
        findView(AppResources.IdRes.spouse_tv).setOnClickListener(this);
        findView(AppResources.IdRes.children_tv).setOnClickListener(this);
        findView(AppResources.IdRes.relative_tv).setOnClickListener(this);
        findView(AppResources.IdRes.friends_tv).setOnClickListener(this);
        findView(AppResources.IdRes.other_tv).setOnClickListener(this);
        findView(AppResources.IdRes.cancel_tv).setOnClickListener(this);
        findView(AppResources.IdRes.popup_modify_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        int sysCode = 0;
        String cause = "";
        if (id == AppResources.IdRes.oneself_tv) {
            sysCode = 1;
            cause = "";
        }
        if (id == AppResources.IdRes.parent_tv) {
            sysCode = 2;
            cause = "";
        }
        if (id == AppResources.IdRes.spouse_tv) {
            sysCode = 3;
            cause = "";
        }
        if (id == AppResources.IdRes.children_tv) {
            sysCode = 4;
            cause = "";
        }
        if (id == AppResources.IdRes.relative_tv) {
            sysCode = 5;
            cause = "";
        }
        if (id == AppResources.IdRes.friends_tv) {
            sysCode = 6;
            cause = "";
        }
        if (id == AppResources.IdRes.other_tv) {
            sysCode = 7;
            cause = "";
        }

        if (id == AppResources.IdRes.cancel_tv) {
        } else if (id == AppResources.IdRes.popup_modify_view) {
        } else {
            popupBackListener.onPopupBack(100, sysCode, cause);
        }
    }
}
