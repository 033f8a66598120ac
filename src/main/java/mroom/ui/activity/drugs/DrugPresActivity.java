/*
 * Shows the user's prescriptions in five tabs of a ViewPager linked to a TabLayout, each tab a
 * BespeakListFragment built with its own index. Selecting a tab, or returning to the screen, calls
 * onLoadingStatus on that page. Two kinds of EventBus event make chosen pages reload through
 * onLoadingRetry, and the right bar text opens address management. Pages and titles are matched by
 * list position, and the event handlers reach pages by the same positions, so the order in
 * createPages and createTabTitles has to stay in step with those indices.
 */
package mroom.ui.activity.drugs;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.base.TitleBarActivity;

import lorrizo.ui.activity.address.AddrActivity;

import mroom.R;
import mroom.ui.d.list.BespeakListFragment;
import mroom.ui.event.CodeMessageEvent;
import mroom.ui.event.IndexMessageEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 处方主界面：
 *
 */
public class DrugPresActivity extends TitleBarActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Its pages list is read by index from the event handlers, selectPage, onResume and onDestroy.
     */
    private TitledPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_pres);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "我的处方");
        setBarTextWithColor(2, 0xff35a6ff, "收货地址");

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        pagerAdapter = new TitledPagerAdapter(createPages(), createTabTitles());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // onPageSelected is not fired for the initial tab; page 0 is signalled from onResume
        // instead, since currentPage starts at 0.
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // 注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRightClick() {
        //我的地址管理
        ActivityNavigator.startActivity(AddrActivity.class);
    }

    private ArrayList<BaseLoadingPage> createPages() {
        ArrayList<BaseLoadingPage> pageList = new ArrayList<>();
        // The second argument equals the page's position here and the position of its title in
        // createTabTitles.
        pageList.add(new BespeakListFragment(this, 0));
        pageList.add(new BespeakListFragment(this, 1));
        pageList.add(new BespeakListFragment(this, 2));
        pageList.add(new BespeakListFragment(this, 3));
        pageList.add(new BespeakListFragment(this, 4));

        return pageList;
    }

    private ArrayList<String> createTabTitles() {
        ArrayList<String> catList = new ArrayList<>();
        catList.add("全部");
        catList.add("待处理");
        catList.add("待收货");
        catList.add("待自取");
        catList.add("已完成");
        return catList;
    }

    /**
     * Index of the last selected tab; it defaults to 0 and is read in onResume.
     */
    private int currentPage;

    /**
     * 选中页面
     */
    private void selectPage(int index) {
        currentPage = index;
        BaseLoadingPage frag = pagerAdapter.pages.get(index);
        // Called on every selection, including a return to a tab that was already visited.
        frag.onLoadingStatus(index);
    }

    /**
     * 刷新相关消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeMessageEvent event) {
        if (!event.isTarget(getClass().getName())) return;
        // Codes other than 1, 2 and 3 reload nothing, and tab 0 (全部) is reloaded for every handled
        // code.
        switch (event.code) {
            case 1:
                //刷新全部、待自取和已完成
                pagerAdapter.pages.get(0).onLoadingRetry();
                pagerAdapter.pages.get(3).onLoadingRetry();
                pagerAdapter.pages.get(4).onLoadingRetry();
                break;
            case 2:
                //刷新全部和已完成、待收货
                pagerAdapter.pages.get(0).onLoadingRetry();
                pagerAdapter.pages.get(2).onLoadingRetry();
                pagerAdapter.pages.get(4).onLoadingRetry();
                break;
            case 3:
                //刷新全部和已完成
                pagerAdapter.pages.get(0).onLoadingRetry();
                pagerAdapter.pages.get(4).onLoadingRetry();
                break;
        }
    }

    /**
     * 刷新相关消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexMessageEvent event) {
        if (!event.isTarget(getClass().getName())) return;
        // Only index 2 is handled, and it leaves tab 4 (已完成) as it is.
        switch (event.index) {
            case 2:
                //刷新全部、待处理、待收货和待自取
                pagerAdapter.pages.get(0).onLoadingRetry();
                pagerAdapter.pages.get(1).onLoadingRetry();
                pagerAdapter.pages.get(2).onLoadingRetry();
                pagerAdapter.pages.get(3).onLoadingRetry();
                break;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    protected void onDestroy() {
        //反注册订阅
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Pages are released after unregistering, so no event reaches a released page through this
        // activity.
        ArrayList<BaseLoadingPage> frags = pagerAdapter.pages;
        for (int i = 0; i < frags.size(); i++) {
            frags.get(i).onPageRelease();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of -1 skips the call; otherwise the tab shown on return is signalled again,
        // which is also how tab 0 gets its first call after onCreate.
        if (currentPage == -1) {
            return;
        }
        BaseLoadingPage frag = pagerAdapter.pages.get(currentPage);
        frag.onLoadingStatus(currentPage);
    }
}
