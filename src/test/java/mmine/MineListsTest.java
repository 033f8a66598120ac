/*
 * Checks that the seeded user's pay records, points and coupons appear on screens opened from tab
 * 4. Each test logs in first, taps a row, and searches every text in the opened activity with
 * texts, which walks the view tree. For a ListView it builds every adapter row, so rows scrolled
 * off screen are also searched.
 */
package mmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;



import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import mmine.ui.activity.discount.MMineDiscountsActivity;
import mmine.ui.activity.integral.MMineIntegralActivity;
import mmine.ui.activity.pay.MMinePayRecordActivity;
import testsupport.BackendTest;

/**
 * 缴费记录、积分、优惠券：从登录页登录的用户在「我的」页签点开页面，看到后台里自己的数据。
 */
public class MineListsTest extends BackendTest {

    @Before
    public void login() {
        loginThroughScreen();
    }

    /** 主界面点「我的」页签，再点其中的一行 id */
    private void tapMineRow(int id) {
        tap(mainTab(4).findViewById(id));
    }

    /** 页面里所有显示出来的文字 */
    private static List<String> texts(View view) {
        // TextViews add their text; the tree is walked depth first.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // Because of the else, a ListView's laid-out children are not visited; each row is read
        // once from the adapter, including off-screen rows.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                out.addAll(texts(adapter.getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static boolean shows(Activity activity, String text) {
        // Matches only a whole TextView text, not a substring.
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void payRecordsListTheUsersPayments() {
        tapMineRow(maccount.R.id.pay_record_rl);
        Activity activity = openStarted(MMinePayRecordActivity.class);
        waitFor(() -> shows(activity, "王医生"));
        assertTrue(shows(activity, "图文咨询"));
    }

    @Test
    public void pointsShowTheTotalAndTheRecords() {
        tapMineRow(maccount.R.id.my_integral_tv);
        Activity activity = openStarted(MMineIntegralActivity.class);
        // Needs both the total 100 and exactly one points record row.
        waitFor(() -> shows(activity, "100") && ((ListView) activity.findViewById(R.id.integral_lv)).getAdapter().getCount() == 1);
    }

    @Test
    public void unusedCouponsAreListed() {
        tapMineRow(maccount.R.id.my_discount_tv);
        Activity activity = openStarted(MMineDiscountsActivity.class);
        // Waits for the unused coupon's text before checking the absent one, so the check does not
        // pass on an unloaded page.
        waitFor(() -> shows(activity, "满50减10"));
        // 已使用的券只在第二个页签里
        assertEquals(false, shows(activity, "无门槛5元"));
    }
}
