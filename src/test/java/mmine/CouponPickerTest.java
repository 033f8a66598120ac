package mmine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mmine.ui.activity.discount.MMineDiscountOptionActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.ui.view.layout.MyRefreshList;
import testsupport.BackendTest;

/**
 * MIN-6 支付时选券：支付页的优惠券一栏打开选券页（路由 "MMineDiscountOptionActivity"），点一张券后
 * 支付页显示这张券、应付减去券额；“不使用”则去掉。
 */
public class CouponPickerTest extends BackendTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 支付页的优惠券一栏打开选券页 */
    private MMineDiscountOptionActivity openPicker(Activity pay) {
        pay.findViewById(R.id.price_discount_rl).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MMineDiscountOptionActivity.class.getName(), next.getComponent().getClassName());
        MMineDiscountOptionActivity picker = Robolectric.buildActivity(MMineDiscountOptionActivity.class, next).setup().get();
        ListView list = ((MyRefreshList) picker.findViewById(R.id.lv)).getListView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return picker;
    }

    @Test
    public void pickedCouponIsTakenOffThePrice() {
        ApiUrls.setToken(server.store().login(server.store().userByMobile("13800000000")));
        HosPayRegistrationActivity pay = openRegistrationPay(60);
        waitFor(() -> "1个优惠券可用".equals(text(pay, R.id.price_discount_tv)));
        assertEquals("60.0", text(pay, R.id.pat_num_tv));

        MMineDiscountOptionActivity picker = openPicker(pay);
        ListView list = ((MyRefreshList) picker.findViewById(R.id.lv)).getListView();
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(picker::isFinishing);
        waitFor(() -> "满50减10".equals(text(pay, R.id.price_discount_tv)));
        assertEquals("50.0", text(pay, R.id.pat_num_tv));

        MMineDiscountOptionActivity again = openPicker(pay);
        again.findViewById(R.id.discount_cancel_ll).performClick();
        waitFor(() -> "1个优惠券可用".equals(text(pay, R.id.price_discount_tv)));
        assertEquals("60.0", text(pay, R.id.pat_num_tv));
    }
}
