/*
 * Shows titled tabs where any tab can carry an unread dot after its title. Callers pass titles to
 * setTabTxt, then call initTabs to create or relabel the tabs; showTabDot sets one tab's flag and
 * redraws only that title. setTabTxt keeps the titles and flags arrays the same length.
 */
package dranodor.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * 消息页的标签（关注医生 / 最近消息）：标题由 setTabTxt 给，标签可带未读点
 */
public class TabMsgNew extends TabLayout {

    /**
     * Empty until setTabTxt is called, so initTabs does nothing before then.
     */
    private String[] tabTxt = new String[0];
    private boolean[] dots = new boolean[0];

    public TabMsgNew(Context context) {
        super(context);
    }

    public TabMsgNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabTxt(String[] tabTxt) {
        this.tabTxt = tabTxt;
        this.dots = new boolean[tabTxt.length];
    }

    /**
     * 按 setTabTxt 的标题建好/改好标签
     */
    public void initTabs() {
        // Tabs that already exist at an index are reused and only missing ones are added; tabs
        // past tabTxt.length are left untouched.
        for (int i = 0; i < tabTxt.length; i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                tab = newTab();
                addTab(tab);
            }
            showTitle(i);
        }
    }

    public void showTabDot(int index, boolean show) {
        // Any index outside the flags array is ignored, including every call made before
        // setTabTxt.
        if (index < 0 || index >= dots.length) {
            return;
        }
        dots[index] = show;
        showTitle(index);
    }

    private void showTitle(int i) {
        Tab tab = getTabAt(i);
        if (tab != null) {
            // A set flag turns a title such as "A" into "A •".
            tab.setText(dots[i] ? tabTxt[i] + " •" : tabTxt[i]);
        }
    }
}
