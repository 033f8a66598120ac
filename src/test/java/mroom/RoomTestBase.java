package mroom;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;

import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.view.layout.MyRefreshList;
import mroom.ui.activity.AgreementTipsH5Activity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import testsupport.BackendTest;

/**
 * 这一部分的测试共用：分页里的列表；从“处方检查”进处方列表；从“回访全部”进复诊须知；测试后退出登录。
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

    /** 路由进“处方检查”，等本人的卡载入，点“处方”，跟着程序打开处方列表 */
    protected Activity openPrescriptions() {
        Activity pat = route("PrescriptionPatActivity");
        TextView card = pat.findViewById(R.id.pat_card_tv);
        waitFor(() -> card.getText().toString().contains("0100012345"));
        pat.findViewById(R.id.pat_prescription_tv).performClick();
        return openStarted(PrescriptionsActivity.class);
    }

    /** 路由进“回访全部”提示页，点“复诊须知”，跟着程序打开须知页 */
    protected AgreementTipsH5Activity openNotice() {
        Activity hub = route("ReturnVisitAllActivity");
        hub.findViewById(R.id.rl_1).performClick();
        return openStarted(AgreementTipsH5Activity.class);
    }
}
