/*
 * Shows the doctors of one department on two pages, DocsListPage and DocsSecondPage, held in a
 * ViewPagerNotSlide and switched by two tab views. onCreate reads department, hospital, type and
 * two extra values from arg0 to arg5. It builds both pages from the same values and opens the
 * first tab. Tab taps reach onBarClick, which calls selectTab to mark the tab, notify the page and
 * move the pager. A CloseActivityEvent or CloseEvent finishes the screen.
 */
package mhos.ui.activity.register_new;

import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import mhos.R;
import hos.ui.event.CloseEvent;
import hos.ui.pages.register.DocsListPage;
import hos.ui.pages.register.DocsSecondPage;

import modulebase.ui.event.CloseActivityEvent;

import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.base.TitleBarActivity;

import modulebase.util.common.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalDocsActivityNew extends TitleBarActivity {


    private TextView leftTab, rightTab;

    private ItemPagerAdapter pagerAdapter;
    ViewPagerNotSlide viewPager;
    /**
     * Filled from arg4 and arg5 and handed unchanged to both pages.
     */
    private String extraOne, extraTwo;

    /**
     * Page order matters: index 0 belongs to tab 1 and index 1 to tab 2, because selectTab indexes
     * with tab - 1.
     */
    private ArrayList<BaseLoadingPage> buildPages(String hisHoscode, String deptId, String deptName, String type) {
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        pages.add(new DocsListPage(this, hisHoscode, deptId, deptName, type,extraOne,extraTwo));
        pages.add(new DocsSecondPage(this, hisHoscode, deptId, deptName, type,extraOne,extraTwo));
        return pages;
    }

    /**
     * Only 1 and 2 are valid. For example, tab 2 selects the right view and then uses index 2 - 1
     * = 1 for both the page list and the pager.
     */
    private void selectTab(int tab) {
        switch (tab) {
            case 1: {
                leftTab.setSelected(true);
                rightTab.setSelected(false);
                break;
            }
            case 2: {
                leftTab.setSelected(false);
                rightTab.setSelected(true);
                break;
            }
        }
        // onPageShow is called on every selection, the first one in onCreate included, before the
        // pager moves to that page.
        pagerAdapter.pages.get(tab - 1).onPageShow();
        viewPager.setCurrentItem(tab - 1, true);
    }

    @Override
    protected void onBarClick(int rid) {
        // onCreate makes this activity the tabs' click listener, and taps on them arrive here with
        // the view id.
        if (rid == R.id.hos_docs_left_tv) {
            selectTab(1);
        }
        if (rid == R.id.hos_docs_rihght_tv) {
            selectTab(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CloseActivityEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_docs_new);
        initTitleBar();
        initStatusBar();
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        leftTab = (TextView) findViewById(R.id.hos_docs_left_tv);
        rightTab = (TextView) findViewById(R.id.hos_docs_rihght_tv);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        String deptId = readStringExtra("arg0");
        String deptName = readStringExtra("arg1");
        String hisHoscode = readStringExtra("arg2");
        String type = readStringExtra("arg3");
        extraOne = readStringExtra("arg4");
        extraTwo = readStringExtra("arg5");
        LogUtil.log("type22 " + type);
        setBarTextOnly(1, deptName);
        ArrayList<BaseLoadingPage> pages = buildPages(hisHoscode, deptId, deptName, type);
        pagerAdapter = new ItemPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter, because selectTab reads pagerAdapter.pages and moves the
        // pager.
        selectTab(1);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CloseEvent event) {
        finish();
    }



}
