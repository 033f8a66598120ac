/*
 * Covers the meal-ordering flow end to end against the backend double: menu, cart, check-out,
 * order submission, the pay screen, order listing, cancelling and refunds. Shared helpers chain
 * the screens: foodHome opens the menu, fillCart adds one breakfast item and opens the cart, and
 * checkOut selects everything and opens the submit screen. placeOrder builds on these to submit a
 * pickup order and returns its id. Tests that need a paid order call the backend directly through
 * call, which stamps the session token and user id. Each test expects the order table to hold only
 * the order it placed.
 */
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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import food.module.app.R;
import modulebase.net.manager.ApiUrls;
import modulebase.ui.activity.MainApplication;
import testsupport.BackendTest;

/**
 * 营养餐：菜单加购物车、结算、下单、付款页、订单取消，对着后台替身。
 */
public class FoodMealTest extends BackendTest {

    private String userId;

    @Before
    public void login() {
        loginThroughScreen();
        userId = MainApplication.getInstance().getUserPat().id;
    }

    private JsonObject call(String json) {
        // Gson's JsonParser reads the test's single-quoted, unquoted-key literals because it
        // parses leniently.
        JsonObject body = new JsonParser().parse(json).getAsJsonObject();
        body.addProperty("token", ApiUrls.getToken());
        body.addProperty("loginUserId", userId);
        // The reply is turned into text and parsed again, so callers always get a Gson JsonObject.
        return new JsonParser().parse(server.call(body).toString()).getAsJsonObject();
    }

    /** 首页 banner“营养餐”（路由 FoodMainActivity）打开营养餐首页 */
    private FoodMainActivity foodHome() {
        tapHomeBanner("营养餐");
        return openStarted(FoodMainActivity.class);
    }

    /** 营养餐首页把今天早餐的第一样加进购物车，点购物车，等它列出来 */
    private CartCenterActivity fillCart() {
        FoodMainActivity menu = foodHome();
        // Row 0 of the menu does not exist until the first menu reply fills foodList.
        waitFor(() -> !menu.foodList.isEmpty());
        tap(row(menu.findViewById(R.id.rc_details), 0).findViewById(R.id.tv_add));
        TextView amount = menu.findViewById(R.id.tv_center_amount);
        // The cart badge reading 1 confirms the add was accepted before the cart is opened;
        // opening it earlier could show an empty cart.
        waitFor(() -> "1".equals(amount.getText().toString()));
        tap(menu.findViewById(R.id.iv_cart));
        CartCenterActivity cart = openStarted(CartCenterActivity.class);
        // The cart list loads from the backend after the screen starts, so the caller waits for
        // it.
        waitFor(() -> !cart.cartList.isEmpty());
        return cart;
    }

    /** 购物车全选，等勾选的商品计好价（不等的话点结算会和计价的回复赛跑），结算 → 下单页，等取餐时间 */
    private OrderSubmitActivity checkOut(CartCenterActivity cart) {
        tap(cart.findViewById(R.id.cb_all));
        TextView price = cart.findViewById(R.id.tv_price);
        waitFor(() -> price.getText().toString().startsWith("\uffe5"));
        tap(cart.findViewById(R.id.tv_check_out));
        OrderSubmitActivity submit = openStarted(OrderSubmitActivity.class);
        TextView time = submit.findViewById(R.id.tv_time);
        // The pickup time is filled from a reply after the screen opens; callers that submit
        // before it arrives would race that reply.
        waitFor(() -> time.getText().toString().contains("之前"));
        return submit;
    }

    /** 下单页填取餐人 */
    private static void taker(OrderSubmitActivity submit) {
        ((android.widget.EditText) submit.findViewById(R.id.et_take_name)).setText("张三");
        ((android.widget.EditText) submit.findViewById(R.id.et_take_phone)).setText("13800000000");
    }

    /** 按页面下一张自取的订单（菜单 → 购物车 → 下单 → 付款页），返回它的 id */
    private String placeOrder() {
        OrderSubmitActivity submit = checkOut(fillCart());
        // Pickup is chosen because delivery needs a saved address; without one,
        // submitSendsAddress… shows that confirm is refused with a toast.
        tap(submit.findViewById(R.id.rb_self));
        taker(submit);
        tap(submit.findViewById(R.id.tv_confirm));
        openStarted(FoodPayActivity.class);
        // Row 0 is the new order only because each test places at most one order.
        return server.store().table("foodOrders").get(0).get("id").getAsString();
    }

    /** 营养餐首页（等它的分类和菜单都到了）右上角 → 我的订单 */
    private FoodOrderActivity orders() {
        FoodMainActivity home = foodHome();
        awaitReplies();
        tap(home.findViewById(R.id.iv_more));
        return openStarted(FoodOrderActivity.class);
    }

    @Test
    public void menuAddsToCartAndRefusesDisabledItem() {
        FoodMainActivity a = foodHome();
        waitFor(() -> !a.foodList.isEmpty());
        tap(a.findViewById(R.id.rb_launch));
        // The breakfast list is already non-empty, so the wait checks both the size and the m3_ id
        // prefix to be sure the lunch list has replaced it.
        waitFor(() -> a.foodList.size() == 2 && a.foodList.get(0).id.startsWith("m3_"));
        RecyclerView rv = a.findViewById(R.id.rc_details);
        // m4 is disabled
        tap(row(rv, 1).findViewById(R.id.tv_add));
        assertEquals("该商品无效", ShadowToast.getTextOfLatestToast());
        // Pending replies are allowed to finish so that a late reply could not make the badge
        // appear after the check.
        awaitReplies();
        TextView amount = a.findViewById(R.id.tv_center_amount);
        // A refused item must leave the cart badge hidden, not show 0.
        assertEquals(View.GONE, amount.getVisibility());
        tap(row(rv, 0).findViewById(R.id.tv_add));
        // The enabled item in row 0 then makes the badge visible with a count of 1.
        waitFor(() -> amount.getVisibility() == View.VISIBLE && "1".equals(amount.getText().toString()));
    }

    // 今天的早餐经菜单、购物车自取下单；付款后子单在“待配送”里，写着日期和餐次
    @Test
    public void todaysMealIsOrderedAndWaitsForDelivery() {
        // Built with the same yyyy-MM-dd pattern the sub-order label is expected to start with.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        String orderId = placeOrder();
        // 支付宝替身不通知后台：订单按挂账付上（后台记为已付）
        call("{service:'smarthos.food.order.pay',orderId:'" + orderId + "',payProvider:'ONACCOUNT'}");
        FoodOrderActivity orders = orders();
        // Opens the awaiting-delivery tab; its list adapter may still be null until the tab's data
        // arrives, hence the null check in the wait.
        tap(orders.findViewById(R.id.rl_send));
        RecyclerView subs = orders.findViewById(R.id.rc_data2);
        waitFor(() -> subs.getAdapter() != null && subs.getAdapter().getItemCount() == 1);
        View sub = row(subs, 0);
        // The expected label is today's date, a space, and the breakfast meal name.
        assertEquals(today + " 早餐", ((TextView) sub.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("待配送", ((TextView) sub.findViewById(R.id.tv_des)).getText().toString());
    }

    // 购物车按日期分组：今天的早餐在今天的一组里；没勾选不能结算
    @Test
    public void cartNeedsSelectionThenSettles() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        CartCenterActivity a = fillCart();
        // The first cart group's title ends with today's date because the only item added is
        // today's breakfast.
        assertTrue(((TextView) row(a.findViewById(R.id.rc_shop), 0).findViewById(R.id.tv_name)).getText().toString().endsWith(today));
        // Drops intents queued by earlier screens, so the refused check-out below cannot be
        // confused with an earlier start.
        shadowOf(a).clearNextStartedActivities();
        tap(a.findViewById(R.id.tv_check_out));
        // Nothing is selected yet, so check-out is refused with a toast; checkOut then selects
        // everything and proceeds.
        assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast());
        checkOut(a);
    }

    private Intent waitNext(Activity a) {
        // A one-element array lets the lambda store the intent, because lambdas can only capture
        // effectively final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each intent is handed out once.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void submitAsksForAddressThenPickupNameThenOrders() {
        // 购物车里一份，全选结算
        OrderSubmitActivity a = checkOut(fillCart());
        // Delivery with no saved address is the first thing confirm checks.
        tap(a.findViewById(R.id.rb_transport));
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请添加地址", ShadowToast.getTextOfLatestToast());
        // Switching to pickup moves the check on to the taker's name and phone.
        tap(a.findViewById(R.id.rb_self));
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请填写取餐人", ShadowToast.getTextOfLatestToast());
        taker(a);
        // Clears earlier starts so waitNext can only see the intent produced by this confirm.
        shadowOf(a).clearNextStartedActivities();
        tap(a.findViewById(R.id.tv_confirm));
        // 取餐时间默认选好了：下单后去付款
        assertEquals(FoodPayActivity.class.getName(), waitNext(a).getComponent().getClassName());
        // Exactly one order must be stored by that single confirm.
        assertEquals(1, server.store().table("foodOrders").size());
        // 新地址表单：联系人、电话有了，没有床号
        ((android.widget.EditText) a.findViewById(R.id.et_name)).setText("张三");
        ((android.widget.EditText) a.findViewById(R.id.et_phone)).setText("13800000000");
        tap(a.findViewById(R.id.tv_save_address));
        // The address form is refused for a missing bed number, and no address row may be written.
        assertEquals("请填写床号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("foodAddresses").isEmpty());
    }

    // 下单页默认选好的是自取时间；改成配送后送出的时间要按配送的规则（早餐 07:30），不能带着自取的 08:30
    @Test
    public void switchingToDeliverySendsDeliveryTimes() {
        // Seeds a delivery address through the backend so that choosing delivery is not refused.
        call("{service:'smarthos.food.address.add',customerName:'张三',customerMobile:'13800000000',bedNo:'12',departId:'fd1'}");
        JsonObject[] sent = new JsonObject[1];
        // The existing handler is kept so the wrapper below can record the request body and still
        // delegate, which stores the order as usual.
        server.Handler add = server.services().get("smarthos.food.order.add");
        server.services().add("smarthos.food.order.add", req -> {
            sent[0] = req.body;
            return add.handle(req);
        });
        OrderSubmitActivity a = checkOut(fillCart());
        TextView time = a.findViewById(R.id.tv_time);
        // Pickup is the default, so the screen first shows the pickup breakfast time.
        assertEquals("早餐:08:30之前；", time.getText().toString());
        // Lets pending replies finish so the switch to delivery is not racing them.
        awaitReplies();
        tap(a.findViewById(R.id.rb_transport));
        assertEquals("早餐:07:30之前；", time.getText().toString());
        tap(a.findViewById(R.id.tv_confirm));
        openStarted(FoodPayActivity.class);
        // The submitted order must carry takeWay 1 and the delivery time in its first rule item,
        // not the pickup time that was shown first.
        assertEquals("1", sent[0].get("takeWay").getAsString());
        assertEquals("07:30", sent[0].getAsJsonArray("takeRuleItemList").get(0).getAsJsonObject().get("beforeTime").getAsString());
    }

    // 菜品详情：没有评论 → “暂无评论”；有评论 → 全部评价页
    @Test
    public void detailOpensCommentsOnlyWhenThereAreSome() {
        // 菜单里点菜品：早餐的小米粥没有评论，午餐的清蒸鱼套餐有
        FoodMainActivity menu = foodHome();
        // Waits for the breakfast list, identified by the m1_ id prefix, before tapping its first
        // dish.
        waitFor(() -> !menu.foodList.isEmpty() && menu.foodList.get(0).id.startsWith("m1_"));
        tapRow((RecyclerView) menu.findViewById(R.id.rc_details), 0);
        FoodDetailsActivity none = openStarted(FoodDetailsActivity.class);
        // The menu screen stays usable behind the first details screen, so it can switch to lunch
        // and open a second details screen.
        tap(menu.findViewById(R.id.rb_launch));
        waitFor(() -> menu.foodList.get(0).id.startsWith("m3_"));
        tapRow((RecyclerView) menu.findViewById(R.id.rc_details), 0);
        FoodDetailsActivity some = openStarted(FoodDetailsActivity.class);
        // Only the lunch dish has a comment, so this waits for exactly one loaded comment before
        // tapping either screen's all-comments control.
        waitFor(() -> some.judgeList.size() == 1);
        tap(none.findViewById(R.id.tv_all_judge));
        assertEquals("暂无评论", ShadowToast.getTextOfLatestToast());
        tap(some.findViewById(R.id.tv_all_judge));
        Intent next = waitNext(some);
        assertEquals(AllJudgementActivity.class.getName(), next.getComponent().getClassName());
        // The comments screen is started with the dish's id, b3, in arg0.
        assertEquals("b3", next.getStringExtra("arg0"));
    }

    @Test
    public void payScreenShowsAmount() {
        placeOrder();
        // 我的订单里这张未付订单的“去支付”
        FoodOrderActivity orders = orders();
        RecyclerView rv = orders.findViewById(R.id.rc_data);
        // The orders list loads after the screen opens; row 0 is the order just placed.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // On an unpaid order the second action opens the pay screen.
        tap(row(rv, 0).findViewById(R.id.tv_action2));
        FoodPayActivity a = openStarted(FoodPayActivity.class);
        TextView amount = a.findViewById(modulebase.R.id.tv_pay_amount);
        // The amount is shown with the currency sign prefix and one decimal place.
        assertEquals("\uffe53.0", amount.getText().toString());
    }

    @Test
    public void ordersListAndCancel() {
        String orderId = placeOrder();
        FoodOrderActivity a = orders();
        RecyclerView rv = a.findViewById(R.id.rc_data);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // The first action on an unpaid order is cancel, and it must be visible.
        View cancel = row(rv, 0).findViewById(R.id.tv_action1);
        assertTrue(cancel.getVisibility() == View.VISIBLE);
        tap(cancel);
        // 确认框的“确定”
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The confirmation dialog's left button is cancel and its right button is OK; only OK is
        // tapped.
        assertEquals("取消", ((TextView) dialog.findViewById(modulebase.R.id.btn_left_tv)).getText().toString());
        TextView ok = dialog.findViewById(modulebase.R.id.btn_right_tv);
        assertEquals("确定", ok.getText().toString());
        tap(ok);
        // The cancel goes to the backend, so the success toast arrives later and is polled for.
        waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored order's status becomes "2" after a successful cancel, and the dialog must
        // have closed.
        assertEquals("2", server.store().find("foodOrders", "id", orderId).get("status").getAsString());
        assertFalse(dialog.isShowing());
    }

    /** 弹窗里按文字找的按钮或输入框（退款弹窗是代码搭的，没有 id） */
    private View find(View v, Class<?> type, String text) {
        // Depth-first search: the type is checked before the TextView cast, a null text matches
        // any view of the type, and the first match in child order wins.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), type, text);
                if (f != null) {
                    return f;
                }
            }
        }
        // Returns null when nothing in the subtree matches; callers poll on that.
        return null;
    }

    // 已付的订单申请退款：没写原因 → 提示；写了 → “订单申请退款成功”，订单成退款申请
    @Test
    public void paidOrderRefundNeedsReason() {
        String orderId = placeOrder();
        // Pays on account first, because a refund is only offered for a paid order.
        call("{service:'smarthos.food.order.pay',orderId:'" + orderId + "',payProvider:'ONACCOUNT'}");
        FoodOrderActivity a = orders();
        RecyclerView rv = a.findViewById(R.id.rc_data);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // On a paid order the third action opens the refund-reason dialog.
        tap(row(rv, 0).findViewById(R.id.tv_action3));
        // 退款原因的弹窗（等它出来：最近的对话框可能还是请求的等待框）
        waitFor(() -> find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定") != null);
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Tapping OK with an empty reason is refused with a toast and leaves the dialog open, so
        // the same decor view is searched again below.
        tap(find(dialog, TextView.class, "确定"));
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) find(dialog, android.widget.EditText.class, null)).setText("不想要了");
        tap(find(dialog, TextView.class, "确定"));
        waitFor(() -> "订单申请退款成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the refund request succeeds, the stored status becomes "3".
        assertEquals("3", server.store().find("foodOrders", "id", orderId).get("status").getAsString());
    }
}
