/*
 * Logs in, opens the prescription screen and checks its header and paid tab against the stub
 * backend's data. Rows are counted as adapter items minus header and footer views, because a
 * ListView with headers or footers wraps its adapter so that those views are counted too.
 */
package mroom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.view.layout.MyRefreshList;

/**
 * 处方检查：页头显示配送中的订单数，已支付页按就诊卡列出该院已支付的处方。
 */
public class PrescriptionListTest extends RoomTestBase {

    @Test
    public void headerShowsShippingCountAndPaidTabListsRows() {
        loginThroughScreen();
        Activity activity = openPrescriptions();
        TextView header = activity.findViewById(R.id.prescription_distribution_tv);
        waitFor(() -> "您有1个订单正在配送中".equals(header.getText().toString()));

        // 点“已支付”页：只列出这张卡在本院已支付的那一张处方
        tap(((TabLayout) activity.findViewById(R.id.view_pager_indicator)).getTabAt(1).view);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View page = ((TitledPagerAdapter) pager.getAdapter()).pages.get(1).getContentView();
        ListView list = ((MyRefreshList) page.findViewById(R.id.lv)).getListView();
        // Waiting for any row first means the exact count of 1 is checked only after loading, not
        // while the list is still empty.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = tabRow(activity, 1, 0);
        assertEquals("2024-06-01", text(row, R.id.prescription_title_tv));
        assertEquals("处方", text(row, R.id.prescription_tag_tv));
        assertEquals("发票号　：RX1001", text(row, R.id.prescription_bill_tv));
        // Total and self-paid amounts share one text view, separated by a newline.
        assertEquals("合计金额：36.50\n自付金额：36.50", text(row, R.id.prescription_price_tv));
    }

    /**
     * Reads the text of a view found by id under the given root, so each row field compares as a
     * plain string.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
