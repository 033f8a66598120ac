/*
 * Horizontal bar of equal-width text tabs built from a title array. setTabTitle rebuilds all tabs
 * and selects the first without notifying the listener. A tap selects its tab and notifies the
 * listener. Tabs can be dimmed and disabled, and can show a dot after the title. Every index-based
 * method ignores out-of-range indexes, which also makes them do nothing before titles are set.
 */
package dranodor.ui.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 名片页顶部的标签条：点标签回调 onTabSelected；标签可禁用，可带提示点
 */
public class TabLayoutView extends LinearLayout {

    /**
     * tabs, titles and hints are parallel arrays; setTabTitle makes all three the same length.
     */
    private TextView[] tabs = new TextView[0];
    private String[] titles = new String[0];
    private boolean[] hints = new boolean[0];
    private int selected;
    private TabSelectListener listener;

    public TabLayoutView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabOptionListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabTitle(String[] titles) {
        // Old tab views are removed before new ones are added, so calling this again replaces the
        // bar instead of extending it.
        removeAllViews();
        this.titles = titles;
        tabs = new TextView[titles.length];
        // Hints reset to none whenever the titles change.
        hints = new boolean[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 20, 0, 20);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index, true);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, e.g. three tabs each take a third.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tv;
            showTitle(i);
        }
        // Called without notify, so building the tabs does not fire the listener; an empty array
        // makes this do nothing.
        selectTab(0, false);
    }

    /**
     * 选中第 index 个；notify 为 true 时回调监听
     */
    public void selectTab(int index, boolean notify) {
        if (index < 0 || index >= tabs.length) {
            return;
        }
        selected = index;
        for (int i = 0; i < tabs.length; i++) {
            // Every tab is recoloured, so exactly one shows the selected colour.
            tabs[i].setTextColor(i == index ? Color.parseColor("#2E7CF6") : Color.parseColor("#333333"));
        }
        if (notify && listener != null) {
            listener.onTabSelected(index);
        }
    }

    /**
     * 启用/禁用标签（没有内容时禁用）
     */
    public void setTabEnabled(int index, boolean enabled) {
        if (index < 0 || index >= tabs.length) {
            return;
        }
        tabs[index].setEnabled(enabled);
        // Disabled tabs show at 40% opacity and their click listener does not fire.
        tabs[index].setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * 标签后面的提示点（如停诊）
     */
    public void setTabHint(int index, boolean show) {
        if (index < 0 || index >= tabs.length) {
            return;
        }
        hints[index] = show;
        showTitle(index);
    }

    private void showTitle(int i) {
        // The dot is appended to the stored title, so clearing the hint restores the plain title.
        tabs[i].setText(hints[i] ? titles[i] + " •" : titles[i]);
    }

    public interface TabSelectListener {
        void onTabSelected(int index);
    }
}
