/*
 * Tests choosing a coupon while paying for a registration. A 60-yuan schedule is added to the
 * server store so the seeded coupon's 50-yuan threshold is met, then the pay screen starts for a
 * booking of it. The coupon row opens the picker; picking the coupon and later choosing not to use
 * it each change the coupon label and the amount, which are checked after every step.
 */
package mmine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mmine.ui.activity.discount.MMineDiscountOptionActivity;
import modulebase.ui.view.layout.MyRefreshList;
import testsupport.BackendTest;

/**
 * 支付时选券：支付页的优惠券一栏打开选券页（路由 "MMineDiscountOptionActivity"），点一张券后
 * 支付页显示这张券、应付减去券额；“不使用”则去掉。
 */
public class CouponPickerTest extends BackendTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 支付页的优惠券一栏打开选券页 */
    private MMineDiscountOptionActivity openPicker(Activity pay) {
        tap(pay.findViewById(R.id.price_discount_rl));
        MMineDiscountOptionActivity picker = openStarted(MMineDiscountOptionActivity.class);
        // The picker's list is wrapped in MyRefreshList; exactly one coupon is expected.
        ListView list = ((MyRefreshList) picker.findViewById(R.id.lv)).getListView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return picker;
    }

    /** 种子排班的挂号费都不到券的门槛 50 元：心血管内科（01001/101）明天加一个 60 元的号 */
    private String sixtyYuanScheme() {
        JsonObject sc = new JsonObject();
        sc.addProperty("schid", "s60");
        sc.addProperty("orgid", "01001");
        sc.addProperty("deptid", "101");
        sc.addProperty("deptname", "心血管内科");
        sc.addProperty("dayOffset", 1);
        sc.addProperty("ampm", "2");
        sc.addProperty("regfee", "60");
        sc.addProperty("numcount", "1");
        // Stored before the booking so that it can refer to schedule s60 by its schid.
        server.store().table("hosSchemes").add(sc);
        return "s60";
    }

    /** 挂 60 元的号，确认页打开的支付页上选券、再不使用 */
    @Test
    public void pickedCouponIsTakenOffThePrice() {
        loginThroughScreen();
        HosPayRegistrationActivity pay = start(HosPayRegistrationActivity.class, book(sixtyYuanScheme()));
        // Once the coupon reply arrives the label counts one usable coupon and the amount is the
        // full 60.0.
        waitFor(() -> "1个优惠券可用".equals(text(pay, R.id.price_discount_tv)));
        assertEquals("60.0", text(pay, R.id.pat_num_tv));

        MMineDiscountOptionActivity picker = openPicker(pay);
        ListView list = ((MyRefreshList) picker.findViewById(R.id.lv)).getListView();
        tapRow(list, 0);
        // Picking finishes the picker; the label then names the coupon and the amount drops 60 −
        // 10 = 50.0.
        waitFor(picker::isFinishing);
        waitFor(() -> "满50减10".equals(text(pay, R.id.price_discount_tv)));
        assertEquals("50.0", text(pay, R.id.pat_num_tv));

        MMineDiscountOptionActivity again = openPicker(pay);
        // The discount_cancel_ll entry removes the coupon, returning the label and 60.0.
        tap(again.findViewById(R.id.discount_cancel_ll));
        waitFor(() -> "1个优惠券可用".equals(text(pay, R.id.price_discount_tv)));
        assertEquals("60.0", text(pay, R.id.pat_num_tv));
    }
}
