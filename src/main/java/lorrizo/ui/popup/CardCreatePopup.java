package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;

import mcard.res.AppResources;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * desc   : 创建就诊卡 popup
 */
public class CardCreatePopup extends ItemSelectDialog implements View.OnClickListener {

    public CardCreatePopup(Activity context) {
        super(context);
    }

    @Override
    protected void onInitView() {
        setContentLayout(AppResources.LayoutRes.mcard_popup_card_create);
        findView(AppResources.IdRes.type_1_tv).setOnClickListener(this);
        findView(AppResources.IdRes.type_2_tv).setOnClickListener(this);
        findView(AppResources.IdRes.type_cancel_tv).setOnClickListener(this);
        setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.type_1_tv) {
            popupBackListener.onPopupBack(1, 0, "");
        } else if (id == AppResources.IdRes.type_2_tv) {
            popupBackListener.onPopupBack(1, 1, "");
        } else if (id == AppResources.IdRes.type_cancel_tv) {
            popupBackListener.onPopupBack(1, 2, "");
        }
    }
}
