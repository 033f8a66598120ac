/*
 * Shared setup and helpers for the hospital screen tests. Before each test the seeded user logs in
 * through the login screen, and that user's own patient record is kept in self for tests to
 * compare with what order screens show. The helpers reach common screens (an order tab row, a
 * department's doctor pages, the new order details) and read lists the same way everywhere: list
 * unwraps MyRefreshList, shown brings a row on screen before returning its view, and rows counts
 * data rows only.
 */
package mhos;


import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;




import org.junit.Before;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import androidx.viewpager.widget.ViewPager;

import dranodor.ui.activity.MDocFunsActivity;
import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.order.RegisteredOrderActivityNew;
import mhos.ui.activity.order.RegisteredOrderDetailsActivityNew;
import mhos.ui.activity.registered.HospitalDeptsActivity;
import mhos.ui.activity.registered.HospitalDocsActivity;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.view.layout.MyRefreshList;
import testsupport.BackendTest;

/**
 * 医院部分界面测试的共用部分：种子用户 13800000000 从登录页登录；self 是登录回复带来的本人就诊人（带就诊卡 0100012345）
 */
public abstract class HosTestBase extends BackendTest {

    /**
     * Assigned in login before each test; null before that.
     */
    protected IllPatRes self;

    @Before
    public void login() {
        loginThroughScreen();
        // Read after the login so it holds the patient record that came with the login reply.
        self = MainApplication.getInstance().getUserPat().patRecord;
    }

    /** 主界面“订单”页签上点文字为 label 的一行 */
    protected void tapOrderRow(String label) {
        // Every child of order_list_ll on tab 3 is cast to TextView; another view type there
        // throws ClassCastException.
        android.view.ViewGroup rows = mainTab(3).findViewById(com.brivinia.fenhuangpat.R.id.order_list_ll);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(String.valueOf(((TextView) rows.getChildAt(i)).getText()))) {
                tap(rows.getChildAt(i));
                return;
            }
        }
        // Failing here stops a test that would otherwise go on without having opened any screen.
        throw new AssertionError("no order row " + label);
    }

    /**
     * 首页“全部应用”→ 预约挂号 → 示例市第一人民医院 → 内科的心血管内科（101）的医生页，翻到页签 page（0 医生、1 排班），
     * 等它的列表载入
     */
    protected ListView deptPage(int page) {
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun8_tv));
        tap(openStarted(MDocFunsActivity.class).findViewById(dranodor.R.id.mdoc_home_fun2_tv));
        ListView hospitals = openStarted(HospitaOptionlActivity.class).findViewById(R.id.lv);
        waitFor(() -> rows(hospitals) > 0);
        tapRow(hospitals, 0);
        ListView depts = openStarted(HospitalDeptsActivity.class).findViewById(R.id.items_lv);
        waitFor(() -> rows(depts) > 0);
        tapRow(depts, 0);
        HospitalDocsActivity docs = openStarted(HospitalDocsActivity.class);
        // page 0 taps the left tab; any other value taps the right one.
        tap(docs.findViewById(page == 0 ? R.id.hos_docs_left_tv : R.id.hos_docs_rihght_tv));
        // The list sits inside the pager adapter's page content, so it is found through
        // pages.get(page) rather than the activity layout.
        ListView lv = ((ItemPagerAdapter) ((ViewPager) docs.findViewById(R.id.view_pager)).getAdapter())
                .pages.get(page).getContentView().findViewById(R.id.lv);
        waitFor(() -> rows(lv) > 0);
        return lv;
    }

    /** 订单页签“挂号订单”（新版、工伤挂号的单）：唯一一行带着就诊人，点开它的详情 */
    protected RegisteredOrderDetailsActivityNew newOrderDetails() {
        tapOrderRow("挂号订单");
        ListView lv = list(openStarted(RegisteredOrderActivityNew.class), R.id.lv);
        waitFor(() -> rows(lv) == 1);
        // The first data row follows the header views, so its position equals the header count:
        // one header puts it at position 1.
        int row = lv.getHeaderViewsCount();
        org.junit.Assert.assertEquals(self.commpatName, text(lv.getAdapter().getView(row, null, lv), R.id.order_pat_tv));
        tapRow(lv, row);
        return openStarted(RegisteredOrderDetailsActivityNew.class);
    }

    /** 明天（yyyy-MM-dd），种子排班多在明天 */
    protected static String tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        // Adding to DATE rolls over month and year ends, so the last day of a month gives the
        // first of the next.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** 列表（MyRefreshList 取里面的 ListView） */
    protected static ListView list(android.app.Activity a, int id) {
        View v = a.findViewById(id);
        // Any view that is neither MyRefreshList nor ListView throws ClassCastException.
        return v instanceof MyRefreshList ? ((MyRefreshList) v).getListView() : (ListView) v;
    }

    /** 列表滚到第 position 行（算上头部），用户看到的那一行 */
    protected static View shown(ListView lv, int position) {
        lv.setSelection(position);
        // Idling the main looper lets the selection lay out the rows before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getChildAt counts only laid-out rows, so the index is relative: position 5 with first
        // visible 3 gives child 2.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** RecyclerView 滚到第 position 行，用户看到的那一行 */
    protected View shown(androidx.recyclerview.widget.RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // A view holder exists only once layout has placed the row, hence the wait after
        // scrolling.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 列表里的数据行数（不算头尾） */
    protected static int rows(ListView lv) {
        // -1 without an adapter tells "not loaded" from "loaded and empty"; 4 items with one
        // header and one footer give 2.
        return lv.getAdapter() == null ? -1
                : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    protected static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
