/*
 * Builds three DiscountListPage instances, one per tab, and shows them in a ViewPager through
 * ItemPagerAdapter. A tab tap moves the pager, and a page change calls selectTab. selectTab
 * restyles the tabs and starts a page's first load once, which the loaded array tracks. The tabs,
 * pages and loaded arrays share one index, so all three must keep the same length and order.
 */
package mmine.ui.activity.discount;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import mmine.R;
import mmine.ui.discount2.DiscountListPage;

import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 我的优惠券：未使用 / 已使用 / 已过期 三页（DiscountListPage 模式 0、1、2），切到某页时才加载该页
 */
public class MMineDiscountsActivity extends TitleBarActivity {

    private ViewPager viewPager;
    private TextView[] tabs;
    private final ArrayList<BaseLoadingPage> pages = new ArrayList<>();
    /**
     * One flag per page index, set before the first onLoadingRetry so later visits to that page do
     * not reload it.
     */
    private final boolean[] loaded = new boolean[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_discounts);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "我的优惠券");
        tabs = new TextView[]{(TextView) findViewById(R.id.discount_unused_tv),
                (TextView) findViewById(R.id.discount_used_tv),
                (TextView) findViewById(R.id.discount_expired_tv)};
        for (TextView tab : tabs) {
            // onBarClick matches these tab ids back to page indexes.
            tab.setOnClickListener(this);
        }
        for (int i = 0; i < 3; i++) {
            pages.add(new DiscountListPage(this, i));
        }
        // 模式 0 的页面自己加载
        loaded[0] = true;
        viewPager = (ViewPager) findViewById(R.id.discount_vp);
        viewPager.setAdapter(new ItemPagerAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Styles the first tab; because loaded[0] is already true, this does not call
        // onLoadingRetry on page 0.
        selectTab(0);
    }

    @Override
    protected void onBarClick(int id) {
        // An id that matches no tab leaves the pager where it is.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].getId() == id) {
                // If the index differs from the current page, ViewPager reports it through
                // onPageSelected, which calls selectTab.
                viewPager.setCurrentItem(i);
            }
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            // The selected tab gets its own text color, and every other tab gets the shared
            // default color.
            tabs[i].setTextColor(i == position ? 0xFF0893FF : 0xFF333333);
        }
        // Example: the first switch to tab 2 sets loaded[2] and loads the page; returning to tab 2
        // later skips the request.
        if (!loaded[position]) {
            loaded[position] = true;
            ((DiscountListPage) pages.get(position)).onLoadingRetry();
        }
    }
}
