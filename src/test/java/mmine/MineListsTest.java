package mmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import mmine.ui.activity.discount.MMineDiscountsActivity;
import mmine.ui.activity.integral.MMineIntegralActivity;
import mmine.ui.activity.pay.MMinePayRecordActivity;
import modulebase.net.manager.ApiUrls;
import testsupport.BackendTest;

/**
 * MIN-4 缴费记录、MIN-5 积分、MIN-6 优惠券：已登录的用户打开页面，看到后台里自己的数据。
 */
public class MineListsTest extends BackendTest {

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
    }

    /** 页面里所有显示出来的文字 */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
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
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void payRecordsListTheUsersPayments() {
        Activity activity = Robolectric.buildActivity(MMinePayRecordActivity.class).setup().get();
        waitFor(() -> shows(activity, "王医生"));
        assertTrue(shows(activity, "图文咨询"));
    }

    @Test
    public void pointsShowTheTotalAndTheRecords() {
        Activity activity = Robolectric.buildActivity(MMineIntegralActivity.class).setup().get();
        waitFor(() -> shows(activity, "100") && ((ListView) activity.findViewById(R.id.integral_lv)).getAdapter().getCount() == 1);
    }

    @Test
    public void unusedCouponsAreListed() {
        Activity activity = Robolectric.buildActivity(MMineDiscountsActivity.class).setup().get();
        waitFor(() -> shows(activity, "满50减10"));
        // 已使用的券只在第二个页签里
        assertEquals(false, shows(activity, "无门槛5元"));
    }
}
