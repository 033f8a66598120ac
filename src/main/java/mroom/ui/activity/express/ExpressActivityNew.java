/*
 * Lists the patient's drug deliveries in two tabs, in progress and completed. Each tab is an
 * ExpressStatusFragment for the same patient, tagged "0" or "1". The right title-bar text opens
 * the address list. The launch intent and any later intent both go through onNewIntent, whose arg0
 * picks the starting tab.
 */
package mroom.ui.activity.express;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import modulebase.net.res.pat.IllPatRes;

import lorrizo.ui.activity.address.AddrActivity;

import mroom.R;

import modulebase.ui.base.TitleBarActivity;

import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;

import modulebase.common.util.ActivityNavigator;

import com.library.baseui.util.number.NumberUtil;

import room.ui.pages.express.ExpressStatusFragment;

public class ExpressActivityNew extends TitleBarActivity {
    private ViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;
    private IllPatRes patient;

    private ArrayList<String> getTabTitles() {
        ArrayList<String> list = new ArrayList<>();
        list.add("配送中");
        list.add("已完成");
        return list;
    }

    private ArrayList<BaseLoadingPage> createFragments() {
        ArrayList<BaseLoadingPage> list = new ArrayList<>();
        list.add(new ExpressStatusFragment(this, patient, "0"));
        list.add(new ExpressStatusFragment(this, patient, "1"));
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_new);
        initTitleBar();
        initTitleBar();
        setBarTextOnly(1, "药品配送");
        setBarTextWithColor(2, -12870145, "收货地址");
        TabLayout indicator = findViewById(R.id.view_pager_indicator);
        viewPager = findViewById(R.id.view_pager);
        patient = (IllPatRes) readSerializableExtra("bean");
        pagerAdapter = new TitledPagerAdapter(createFragments(), getTabTitles());
        viewPager.setAdapter(pagerAdapter);
        indicator.setupWithViewPager(viewPager);
        // Called after the pager has its adapter, so the launch intent can select a tab the same
        // way a later intent does.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        storeIntent(intent);
        String page = readStringExtra("arg0");
        // 0 is the fallback, so an arg0 of "1" selects the completed tab, while a missing value
        // gives 0.
        int position = NumberUtil.parseInt(page, 0);
        // Tab 0 is where the pager already starts, so nothing needs to change.
        if (position == 0)
            return;
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(AddrActivity.class);
    }
}
