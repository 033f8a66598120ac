/*
 * Menu popup with three items and a cancel entry. Every click closes it, and only the three items
 * call onResult with type 101, the item number 1 to 3 and an empty string.
 */
package modulebase.ui.popup.menu;

import android.app.Activity;
import android.view.View;

import modulebase.R;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 底部分享菜单：第1、2、3项，取消
 * 选中后回调 onResult(101, 项序号, "")
 */
public class BottomMenuDialog extends ItemSelectDialog {

    public BottomMenuDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mbase_popup_bottom_menu);
        findView(R.id.menu_1_tv).setOnClickListener(this);
        findView(R.id.menu_2_tv).setOnClickListener(this);
        findView(R.id.menu_3_tv).setOnClickListener(this);
        findView(R.id.menu_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissing first closes the menu for every click, cancel included.
        dismiss();
        int index = 0;
        if (id == R.id.menu_1_tv) {
            index = 1;
        } else if (id == R.id.menu_2_tv) {
            index = 2;
        } else if (id == R.id.menu_3_tv) {
            index = 3;
        }
        // Index 0 means cancel or an unknown view, so no callback is sent.
        if (index == 0 || popupBackListener == null) {
            return;
        }
        popupBackListener.onResult(101, index, "");
    }
}
