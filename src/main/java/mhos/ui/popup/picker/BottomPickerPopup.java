/*
 * Bottom sheet for choosing advance booking or same-day registration. The choice is returned as 1
 * or 2 in popupBackListener.onResult(0, where, null), and cancel returns nothing.
 */
package mhos.ui.popup.picker;

import android.app.Activity;
import android.view.View;

import mhos.R;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 底部选择：预约挂号（1）/ 当日挂号（2），结果经 onResult(0, where, null) 返回
 */
public class BottomPickerPopup extends ItemSelectDialog {

    public BottomPickerPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.hos_popup_bottom_picker);
        findView(R.id.picker_book_tv).setOnClickListener(this);
        findView(R.id.picker_today_tv).setOnClickListener(this);
        findView(R.id.picker_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses on every click, cancel included, before checking which view was tapped.
        dismiss();
        int id = v.getId();
        // Stays 0 for cancel or any other view, and 0 sends no callback.
        int where = 0;
        if (id == R.id.picker_book_tv) {
            where = 1;
        } else if (id == R.id.picker_today_tv) {
            where = 2;
        }
        // With no listener set, the choice is simply dropped after dismissing.
        if (where != 0 && popupBackListener != null) {
            popupBackListener.onResult(0, where, null);
        }
    }
}
