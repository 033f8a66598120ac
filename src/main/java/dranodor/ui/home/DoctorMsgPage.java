package dranodor.ui.home;

import android.content.Context;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.db.local.LocalDbManager;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.event.RefreshEvent;

import dranodor.R;
import dranodor.ui.page.msg.CardTypeMarker;
import dranodor.ui.page.msg.ChatListPage;
import dranodor.ui.view.tab.TabMsgNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 */

public class DoctorMsgPage extends BaseLoadingPage {

    private ViewPagerNotSlide viewPager;
    private TabMsgNew tabLayout;
    private ItemPagerAdapter pagerAdapter;


    public DoctorMsgPage(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_doc_mine_page);

        tabLayout = (TabMsgNew) findViewById(R.id.view_pager_indicator);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.vp);
        pagerAdapter = new ItemPagerAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTxt(new String[]{"关注医生", "最近消息"});
        tabLayout.initTabs();
        EventBus.getDefault().register(this);
        postInitialEvent();
    }

    private ArrayList<BaseLoadingPage> createPages() {
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        pages.add(new CardTypeMarker(context));
        pages.add(new ChatListPage(context));
        return pages;
    }

    @Override
    public void clearContent() {
        if (pagerAdapter == null) return;
        ArrayList<BaseLoadingPage> pages = pagerAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).clearContent();
        }
    }

    @Override
    public void buildContent() {
        ArrayList<BaseLoadingPage> pages = pagerAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).buildContent();
        }
    }

    private void setBadgeVisible(int num) {
        tabLayout.showTabDot(1, num > 0);
    }


    private void postInitialEvent() {
        RefreshEvent event=new RefreshEvent();
        event.type = 0;
        event.cls = DoctorMsgPage.class;
        onBack(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        if (!event.isTarget(getClass().getName()))
            return;
        if (!isLoggedIn())
            setBadgeVisible(0);
        else if (event.type == 0) {
            setBadgeVisible(LocalDbManager.getInstance().getUnreadCount());
        }
    }



    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }

    @Override
    public void onHide() {
        EventBus.getDefault().unregister(this);
        ArrayList<BaseLoadingPage> pages = pagerAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).onHide();
        }
    }

}
