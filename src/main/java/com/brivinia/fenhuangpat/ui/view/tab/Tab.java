/*
 * Bottom navigation bar built in code. setTabTxt and setIcon only store data, and refresh rebuilds
 * one vertical item per title. setupWithViewPager links the bar and pager both ways: item taps set
 * the page, and page changes call select. Titles drive the item count, and a missing icon leaves
 * that ImageView empty. titleViews and badgeViews hold views by index in child order, so refresh
 * must run before setBadge or select have anything to act on.
 */
package com.brivinia.fenhuangpat.ui.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 底部导航：每项一个图标、一个标题和一个角标，点击切换 ViewPager 的页。
 */
public class Tab extends LinearLayout {

    private ViewPager viewPager;
    /**
     * Empty by default, so refresh before setTabTxt builds no items rather than failing.
     */
    private String[] titles = new String[0];
    private ArrayList<Integer> icons = new ArrayList<>();
    private final ArrayList<TextView> titleViews = new ArrayList<>();
    private final ArrayList<TextView> badgeViews = new ArrayList<>();

    public Tab(Context context) {
        super(context);
    }

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only adds a listener. Calling refresh after this makes the first select use the pager's
     * current page.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * Stored only; nothing changes on screen until refresh.
     */
    public void setTabTxt(String[] titles) {
        this.titles = titles;
    }

    public void setIcon(ArrayList<Integer> icons) {
        this.icons = icons;
    }

    /**
     * Builds the items from the titles and icons set before.
     */
    public void refresh() {
        // Clearing both lists along with the children keeps index i in each list pointing at child
        // i.
        removeAllViews();
        titleViews.clear();
        badgeViews.clear();
        setOrientation(HORIZONTAL);
        for (int i = 0; i < titles.length; i++) {
            // Final copy, so the click listener captures this item's index and not the loop
            // variable.
            final int index = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            if (i < icons.size()) {
                icon.setImageResource(icons.get(i));
            }
            item.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            item.addView(title);
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setVisibility(GONE);
            item.addView(badge);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            titleViews.add(title);
            badgeViews.add(badge);
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Before a pager is linked, item 0 is marked.
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    /**
     * A count of 0 or less hides the badge.
     */
    public void setBadge(int index, int count) {
        // An index outside the built items is ignored.
        if (index < 0 || index >= badgeViews.size()) {
            return;
        }
        TextView badge = badgeViews.get(index);
        // Counts over 99 are capped, so 150 shows 99+. The text is set even when hidden.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * Colors the title at position and marks that child selected, while every other item is reset.
     * A position past the end leaves all items unselected.
     */
    private void select(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == position ? Color.parseColor("#2E7CF6") : Color.DKGRAY);
            getChildAt(i).setSelected(i == position);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
