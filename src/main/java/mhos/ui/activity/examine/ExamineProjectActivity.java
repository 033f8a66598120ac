/*
 * Hosts a two-tab list of examination items, unpaid and paid, for one patient at one hospital. The
 * intent extras feed both pages, which are built once in createPages and kept by
 * TitledPagerAdapter. The activity listens on the EventBus from the end of onCreate until
 * onDestroy. A PayResultEvent aimed at this class with type 1 reloads both pages and shows the
 * paid tab.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mhos.R;
import mhos.ui.event.PayResultEvent;
import mhos.ui.page.examine.ExaminePaidPage;
import mhos.ui.page.examine.ExamineUnpaidPage;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * hos 检查项目
 */

public class ExamineProjectActivity extends TitleBarActivity {
    ViewPagerNotSlide viewPager;
    private TitledPagerAdapter pagerAdapter;
    private IllPatRes patRes;
    private String hosId, hosName, cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_examine_project);
        applyDarkStyle();
        showBackIcon();
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        // Extras in order: "bean" patient, arg0 hospital id, arg1 hospital name (also the title),
        // arg2 card id.
        patRes = (IllPatRes) readSerializableExtra("bean");
        hosId = readStringExtra("arg0");
        hosName = readStringExtra("arg1");
        cardId = readStringExtra("arg2");
        setBarTextOnly(1, hosName);

        // Tab order must match the page order in createPages, with 0 unpaid and 1 paid.
        // onBack depends on these indices.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("待支付");
        titles.add("已支付");
        pagerAdapter = new TitledPagerAdapter(createPages(), titles);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tlIndicator = (TabLayout) findViewById(R.id.view_pager_indicator);
        // Linking the TabLayout to the pager keeps the selected tab and the shown page in step.
        tlIndicator.setupWithViewPager(viewPager);

        // Registering last means pagerAdapter is already set by the time any event reaches onBack.
        EventBus.getDefault().register(this);
    }

    private ArrayList<BaseLoadingPage> createPages() {
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        // Only the paid page receives cardId.
        pages.add(new ExamineUnpaidPage(this, patRes, hosId, hosName));
        pages.add(new ExaminePaidPage(this, patRes, hosId, hosName, cardId));
        return pages;
    }

    /**
     * MAIN delivery runs this handler on the UI thread, so it can reload pages and move the pager
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PayResultEvent message) {
        // Events addressed to another class name are ignored, as is any type other than 1.
        if (message.isTarget(getClass().getName())) {
            // 刷新两个列表并切到已支付页
            if (message.type == 1) {
                // These are the same page instances that createPages built, read back from the
                // adapter.
                ArrayList<BaseLoadingPage> pages = pagerAdapter.pages;
                pages.get(0).onLoadingRetry();
                pages.get(1).onLoadingRetry();
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the superclass teardown stops events from reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
