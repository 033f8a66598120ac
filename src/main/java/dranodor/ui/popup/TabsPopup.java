/*
 * Popup showing a TabsLayout of labels plus an "all" button; the choice is reported through
 * popupBackListener with code 101. A tab tap sends the index given by TabsLayout, the all button
 * sends -1, and both close the popup first.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.ui.view.TabsLayout;
import modulebase.ui.popup.base.ItemSelectDialog;

public class TabsPopup extends ItemSelectDialog {

    private TabsLayout tabsLayout;

    public TabsPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_tabs);
        tabsLayout = (TabsLayout) findView(R.id.tab_layout);
        tabsLayout.setOnTabClickListener(new TabSelectAdapter());

        findView(R.id.tabs_all_tv).setOnClickListener(this);
    }

    public void setTabs(List<String> datas) {
        // A null or empty list becomes a single empty label. If a non-null empty list is passed
        // in, the "" is added to that list itself.
        if (datas == null || datas.size() == 0) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.add("");
        }
        tabsLayout.setTabs(datas);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The "all" button reports index -1 with code 101. popupBackListener must be set.
        popupBackListener.onResult(101, -1, "");
    }

    class TabSelectAdapter implements TabsLayout.OnTabClickListener {

        @Override
        public void onTabClick(int index) {
            dismiss();
            popupBackListener.onResult(101, index, "");
        }
    }
}
