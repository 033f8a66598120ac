package com.example.mdrugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.example.mdrugs.ui.activity.ConfirmOrderActivity;
import com.example.mdrugs.ui.activity.DrugDetailsActivity;
import com.example.mdrugs.ui.activity.DrugEvaluateActivity;
import com.example.mdrugs.ui.activity.DrugOrderDetailsActivity;
import com.example.mdrugs.ui.activity.DrugOrderListActivity;
import com.example.mdrugs.ui.activity.DrugPayActivity;
import com.example.mdrugs.ui.activity.DrugRefunActivity;
import com.example.mdrugs.ui.activity.DrugSearchActivity;
import com.example.mdrugs.ui.activity.DrugSearchListActivity;
import com.example.mdrugs.ui.activity.DrugTypeListActivity;
import com.example.mdrugs.ui.activity.ShoppingCenterActivity;
import com.example.mdrugs.net.res.ConfirmOrderRes;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import testsupport.BackendTest;

/**
 * 药品商城（DRG-1..7）：按路由名所指的页面或上一页的参数直接打开页面，对着后台替身走一遍。
 */
public class DrugStoreTest extends BackendTest {

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        pat.patName = user.get("patName").getAsString();
        UserSession.setUser(pat);
    }

    @After
    public void unpaid() {
        PayTask.setResultStatusForTest(null);
    }

    private <T extends Activity> T open(Class<T> cls, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private int count(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    private JsonObject call(String json) {
        return new JsonParser().parse(server.call(new JsonParser().parse(json).getAsJsonObject()).toString()).getAsJsonObject();
    }

    private String newOrder() {
        call("{service:'smarthos.drugs.shoppingcart.add',loginUserId:'1',drugId:'d1',amout:2,operType:'1'}");
        return call("{service:'smarthos.drugs.order.cartsubmit',loginUserId:'1',patAddressId:'a1'}")
                .getAsJsonObject("obj").get("orderNumber").getAsString();
    }

    // DRG-1
    @Test
    public void categoriesShowThreeLevels() {
        Activity a = open(DrugTypeListActivity.class);
        waitFor(() -> count(a, R.id.rc_drug_first) == 2);
        assertEquals(2, count(a, R.id.rc_drug_second));
    }

    @Test
    public void categoriesNetworkErrorToasts() {
        ApiConfig.setBaseUrl("http://127.0.0.1:1/");
        open(DrugTypeListActivity.class);
        waitToast("服务器繁忙，请稍后再试");
    }

    // DRG-2
    @Test
    public void searchListsMatchingDrugs() {
        Activity a = open(DrugSearchListActivity.class, "", "感冒");
        waitFor(() -> count(a, R.id.rc_drug) == 2);
    }

    @Test
    public void emptySearchIsRejected() {
        Activity a = open(DrugSearchActivity.class);
        EditText box = a.findViewById(R.id.et_search);
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    // DRG-3
    @Test
    public void buyingAnOutOfStockDrugSaysSo() {
        Activity a = open(DrugDetailsActivity.class, "d3");
        TextView title = a.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().toString().startsWith("布洛芬"));
        a.findViewById(R.id.tv_buy_immediately).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    // DRG-4
    @Test
    public void cartSettlesSelectedDrugsIntoConfirmOrder() {
        call("{service:'smarthos.drugs.shoppingcart.add',loginUserId:'1',drugId:'d1',amout:1,operType:'1'}");
        Activity a = open(ShoppingCenterActivity.class);
        waitFor(() -> count(a, R.id.rc_shop) == 1);
        a.findViewById(R.id.tv_check_out).performClick();
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && ConfirmOrderActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void emptyCartCannotBeSettled() {
        Activity a = open(ShoppingCenterActivity.class);
        waitFor(() -> a.findViewById(R.id.rv_none).getVisibility() == android.view.View.VISIBLE);
        a.findViewById(R.id.tv_check_out).performClick();
        assertEquals("请选择结算药品", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的药品", ShadowToast.getTextOfLatestToast());
    }

    private Activity confirmBuyNow() {
        JsonObject confirm = call("{service:'smarthos.drugs.shoppingcart.buynow',loginUserId:'1',drugId:'d1',amout:1}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        intent.putExtra("bean", new Gson().fromJson(confirm.get("obj"), ConfirmOrderRes.ConfirmOrder.class));
        intent.putExtra("arg0", "2");
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    // DRG-5：有默认地址时提交进付款页；挂账没选驿站不提交
    @Test
    public void confirmSubmitsToPayButOnAccountNeedsAStation() {
        UserSession.getUser().postStationAdmin = true;
        Activity c = confirmBuyNow();
        TextView address = c.findViewById(R.id.tv_address);
        waitFor(() -> address.getText().toString().startsWith("收货人"));
        ((android.widget.RadioButton) c.findViewById(R.id.rb_yes_account)).setChecked(true);
        c.findViewById(R.id.tv_confirm).performClick();
        assertEquals("挂账请选择驿站", ShadowToast.getTextOfLatestToast());

        ((android.widget.RadioButton) c.findViewById(R.id.rb_no_account)).setChecked(true);
        c.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && DrugPayActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void confirmWithoutAddressAsksForOne() {
        // 没有地址时地址列表的回复什么也不填，所以不论它到没到，确认都只提示选地址；点地址栏去选
        server.store().table("patAddresses").clear();
        Activity c = confirmBuyNow();
        c.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        c.findViewById(R.id.rl_address).performClick();
        Intent next = nextStarted();
        assertEquals(UserSession.getActivityClass("AddrActivity").getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("arg0"));
    }

    // DRG-6
    @Test
    public void alipayPaidOrderSaysPaid() throws Exception {
        String order = newOrder();
        PayTask.setResultStatusForTest("9000");
        Activity a = open(DrugPayActivity.class, "47.60", order, "1800", "");
        Field payString = DrugPayActivity.class.getDeclaredField("payString");
        payString.setAccessible(true);
        waitFor(() -> {
            try {
                return payString.get(a) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        a.findViewById(R.id.pay_tv).performClick();
        waitToast("支付成功");
    }

    // DRG-7：订单列表的“全部”页列出订单，点订单进详情，详情显示订单号
    @Test
    public void ordersListAndDetailOpen() {
        String order = newOrder();
        Activity a = open(DrugOrderListActivity.class);
        RecyclerView list = a.findViewById(R.id.rc_order);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent next = nextStarted();
        assertEquals(DrugOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(DrugOrderDetailsActivity.class, next).setup().get();
        TextView number = d.findViewById(R.id.tv_order_number);
        waitFor(() -> order.equals(number.getText().toString()));
    }

    // DRG-7 评价：收货后的订单提交评价（默认五星），订单变为已评价
    @Test
    public void receivedOrderCanBeReviewed() {
        String order = newOrder();
        JsonObject stored = server.store().find("drugOrders", "orderNumber", order);
        stored.addProperty("status", "3");
        JsonObject detail = call("{service:'smarthos.drug.order.detail',loginUserId:'1',orderNumber:'" + order + "'}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrugEvaluateActivity.class);
        intent.putExtra("bean", new Gson().fromJson(detail.get("obj"), DrugSubmitOrderRes.DrugSubmitOrderDetails.class));
        intent.putExtra("arg0", order);
        Activity a = Robolectric.buildActivity(DrugEvaluateActivity.class, intent).setup().get();
        a.findViewById(modulebase.R.id.bar_right_tv).performClick();
        waitToast("评价提交成功");
        assertEquals("4", stored.get("status").getAsString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refundNeedsAReason() {
        Activity a = open(DrugRefunActivity.class, newOrder());
        a.findViewById(modulebase.R.id.bar_right_tv).performClick();
        assertEquals("请填写具体原因", ShadowToast.getTextOfLatestToast());
    }
}
