/*
 * Shows three delivery pages in a tabbed pager, and the right title-bar text opens the address
 * screen. The "arg0" extra picks the starting tab, both when the activity is created and when it
 * gets a new intent. Other screens can ask it to reload its third page.
 */
package mroom.ui.activity.express;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

import lorrizo.ui.activity.address.AddrActivity;

import mroom.R;
import mroom.ui.d.express.ExpressDeliveryFragment;
import mroom.ui.d.express.ExpressListFragment;

import com.library.baseui.util.number.NumberUtil;

public class ExpressActivity extends TitleBarActivity {
    private ViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);

        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "药品配送");
        setBarTextWithColor(2, 0xff3b9dff, "收货地址");

        TabLayout tabLayout = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        // Pages and titles pair by index, so both lists must keep the same length and order. Index
        // 0 is the delivery fragment; indexes 1 and 2 are list fragments given types 1 and 2.
        pagerAdapter = new TitledPagerAdapter(createFragments(), createTabTitles());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Sends the launch intent through the same tab-selection path used for later intents, so
        // "arg0" also applies on first open.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        storeIntent(intent);
        // A missing or unparsable "arg0" gives 0, which leaves the pager on its current page. For
        // example, "2" selects the third tab.
        int tab = NumberUtil.parseInt(readStringExtra("arg0"), 0);
        if (tab == 0) return;

        viewPager.setCurrentItem(tab);
    }

    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(AddrActivity.class);
    }

    private ArrayList<BaseLoadingPage> createFragments() {
        ArrayList<BaseLoadingPage> mList = new ArrayList<>();
        mList.add(new ExpressDeliveryFragment(this));
        mList.add(new ExpressListFragment(this, 1));
        mList.add(new ExpressListFragment(this, 2));
        return mList;
    }

    private ArrayList<String> createTabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("待支付");
        titles.add("配送中");
        titles.add("已收到");
        return titles;
    }

    /**
     * Takes the page at index 2 from the adapter and calls its retry hook to reload it. This
     * relies on createFragments keeping that order.
     */
    public void refreshReceivedPage() {
        BaseLoadingPage page = pagerAdapter.pages.get(2);
        page.onLoadingRetry();
    }
}
