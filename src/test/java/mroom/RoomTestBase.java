package mroom;

import android.app.Activity;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;

import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.view.layout.MyRefreshList;
import testsupport.BackendTest;

/**
 * 这一部分的测试共用：分页里的列表；测试后退出登录。
 */
public abstract class RoomTestBase extends BackendTest {

    @After
    public void logout() {
        UserSession.setUser(null);
        ApiUrls.setToken(null);
    }

    /** 分页页面第 tab 页里列表的数据 */
    protected static ListAdapter tabList(Activity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        MyRefreshList list = ((TitledPagerAdapter) pager.getAdapter()).pages.get(tab).getContentView().findViewById(R.id.lv);
        return list.getListView().getAdapter();
    }
}
