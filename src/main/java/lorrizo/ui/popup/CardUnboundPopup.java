package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;

import mcard.res.AppResources;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * desc   : 解绑 popup
 */
public class CardUnboundPopup extends ItemSelectDialog implements View.OnClickListener {

    public CardUnboundPopup(Activity context) {
        super(context);
    }

    @Override
    protected void onInitView() {
        setContentLayout(AppResources.LayoutRes.mcard_popup_card_unbound);
        findView(AppResources.IdRes.type_1_tv).setOnClickListener(this);
        findView(AppResources.IdRes.type_2_tv).setOnClickListener(this);
        findView(AppResources.IdRes.type_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.type_1_tv) {
            dismiss();
            popupBackListener.onPopupBack(101, 1, null);
        } else if (id == AppResources.IdRes.type_2_tv) {
            dismiss();
            popupBackListener.onPopupBack(101, 2, null);
        } else if (id == AppResources.IdRes.type_cancel_tv) {
            dismiss();
        }
    }

}
