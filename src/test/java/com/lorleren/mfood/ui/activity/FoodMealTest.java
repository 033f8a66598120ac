package com.lorleren.mfood.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorleren.mfood.net.res.FoodCartCheckRes;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import food.module.app.R;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import testsupport.BackendTest;

/**
 * 营养餐（FOD-1..5）：菜单加购物车、结算、下单、付款页、订单取消，对着后台替身。
 */
public class FoodMealTest extends BackendTest {

    private String userId;

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        userId = pat.id;
        UserSession.setUser(pat);
    }

    private <T extends Activity> T open(Class<T> cls, Serializable bean, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (bean != null) {
            intent.putExtra("bean", bean);
        }
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private JsonObject call(String json) {
        JsonObject body = new JsonParser().parse(json).getAsJsonObject();
        body.addProperty("token", ApiUrls.getToken());
        body.addProperty("loginUserId", userId);
        return new JsonParser().parse(server.call(body).toString()).getAsJsonObject();
    }

    private View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** ButterKnife 的点击去抖到下一帧才放开，每次点击后跑一下主线程 */
    private void click(View v) {
        assertTrue(v.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int cartCount() {
        return Integer.parseInt(call("{service:'smarthos.food.cart.count'}").get("obj").getAsString());
    }

    @Test
    public void menuAddsToCartAndRefusesDisabledItem() {
        FoodMainActivity a = open(FoodMainActivity.class, null);
        waitFor(() -> !a.foodList.isEmpty());
        click(a.findViewById(R.id.rb_launch));
        waitFor(() -> a.foodList.size() == 2 && "m3".equals(a.foodList.get(0).id));
        RecyclerView rv = a.findViewById(R.id.rc_details);
        // m4 is disabled
        click(row(rv, 1).findViewById(R.id.tv_add));
        assertEquals("该商品无效", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cartCount());
        click(row(rv, 0).findViewById(R.id.tv_add));
        waitFor(() -> cartCount() == 1);
    }

    @Test
    public void cartNeedsSelectionThenSettles() {
        call("{service:'smarthos.food.cart.add',weekMenuId:'m1',number:2}");
        CartCenterActivity a = open(CartCenterActivity.class, null);
        waitFor(() -> !a.cartList.isEmpty());
        shadowOf(a).clearNextStartedActivities();
        click(a.findViewById(R.id.tv_check_out));
        assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.cb_all));
        click(a.findViewById(R.id.tv_check_out));
        Intent next = waitNext(a);
        assertEquals(OrderSubmitActivity.class.getName(), next.getComponent().getClassName());
    }

    private Intent waitNext(Activity a) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void submitAsksForAddressThenPickupName() {
        call("{service:'smarthos.food.cart.add',weekMenuId:'m1',number:1}");
        JsonObject cart = call("{service:'smarthos.food.cart.list'}");
        String cartId = cart.getAsJsonObject("obj").getAsJsonArray("cartList").get(0).getAsJsonObject()
                .getAsJsonArray("shopCartVOList").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject check = call("{service:'smarthos.food.cart.check',shopCartIds:['" + cartId + "']}");
        FoodCartCheckRes.FoodCartCheckObj bean = new com.google.gson.Gson().fromJson(check.get("obj"), FoodCartCheckRes.FoodCartCheckObj.class);
        bean.cartIds = new java.util.ArrayList<>();
        bean.cartIds.add(cartId);
        OrderSubmitActivity a = open(OrderSubmitActivity.class, bean, "11");
        waitFor(() -> true);
        click(a.findViewById(R.id.rb_transport));
        click(a.findViewById(R.id.tv_confirm));
        assertEquals("请添加地址", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.rb_self));
        click(a.findViewById(R.id.tv_confirm));
        assertEquals("请填写取餐人", ShadowToast.getTextOfLatestToast());
    }

    private String placeOrder() {
        JsonObject o = call("{service:'smarthos.food.order.add.now',weekMenuId:'m1',number:2,takeWay:'2',customerName:'张三',customerMobile:'13800000000'}");
        return o.getAsJsonObject("obj").get("id").getAsString();
    }

    @Test
    public void payScreenShowsAmountAndAsksForPayString() {
        String orderId = placeOrder();
        FoodPayActivity a = open(FoodPayActivity.class, null, "600", orderId, "900", "");
        TextView amount = a.findViewById(modulebase.R.id.tv_pay_amount);
        assertEquals("\uffe56.0", amount.getText().toString());
        waitFor(() -> server.store().find("foodOrders", "id", orderId) != null);
        // 支付宝未付：订单仍待支付
        assertEquals("0", server.store().find("foodOrders", "id", orderId).get("status").getAsString());
    }

    @Test
    public void ordersListAndCancel() {
        String orderId = placeOrder();
        FoodOrderActivity a = open(FoodOrderActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.rc_data);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        View cancel = row(rv, 0).findViewById(R.id.tv_action1);
        assertTrue(cancel.getVisibility() == View.VISIBLE);
        cancel.performClick();
        // 确认框的确定
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(dialog.findViewById(modulebase.R.id.btn_right_tv));
        waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", server.store().find("foodOrders", "id", orderId).get("status").getAsString());
        assertFalse(dialog.isShowing());
    }
}
