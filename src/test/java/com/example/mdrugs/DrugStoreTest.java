/*
 * Drives the drug-store screens end to end under Robolectric against the backend from BackendTest:
 * categories, search and suggestions, cart, order confirmation, payment and the order list.
 * Helpers chain by tapping a view and taking the Activity that was started, so cart builds on
 * addFromList and searchList, confirm builds on cart, and pay builds on confirm. Tests steer the
 * backend by editing rows in server.store(), or force network failures by pointing ApiConfig at a
 * loopback port with no server. Private page fields are read by reflection where a view id also
 * occurs inside list rows.
 */
package com.example.mdrugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.example.mdrugs.ui.activity.ConfirmOrderActivity;
import com.example.mdrugs.ui.activity.DrugDetailsActivity;
import com.example.mdrugs.ui.activity.DrugEvaluateActivity;
import com.example.mdrugs.ui.activity.DrugOrderListActivity;
import com.example.mdrugs.ui.activity.DrugOrderDetailsActivity;
import com.example.mdrugs.ui.activity.DrugPayActivity;
import com.example.mdrugs.ui.activity.DrugRefunActivity;
import com.example.mdrugs.ui.activity.DrugSearchActivity;
import com.example.mdrugs.ui.activity.DrugSearchListActivity;
import com.example.mdrugs.ui.activity.DrugTypeListActivity;
import com.example.mdrugs.ui.activity.ShoppingCenterActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.UserSession;
import modulebase.ui.adapter.ItemPagerAdapter;
import testsupport.BackendTest;

/**
 * 药品商城：登录后从分类页搜药、加购物车、结算、下单、付款、订单，按程序打开页面的方式走，对着后台替身。
 */
public class DrugStoreTest extends BackendTest {

    @Before
    public void login() {
        loginThroughScreen();
    }

    /**
     * Clears the PayTask result after each test, so a status set by one test cannot make payment
     * succeed in the next.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatusForTest(null);
    }

    /**
     * addFromList resets toasts after this wait, so a second add waits for a new toast with the
     * same text.
     */
    private void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns -1 while no adapter is set, so waits on a row count keep polling instead of throwing
     * on null.
     */
    private int count(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Reads the next intent the application recorded as started, without creating that Activity.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 主界面首页 home 点“药店”（路由 DrugTypeListActivity）→ 分类页 */
    private Activity categories(View home) {
        // mdoc_home_fun7_tv on the home tab is the store entry.
        tap(home.findViewById(dranodor.R.id.mdoc_home_fun7_tv));
        return openStarted(DrugTypeListActivity.class);
    }

    /** 分类页点搜索 → 搜索页 */
    private Activity searchScreen() {
        tap(categories(mainTab(0)).findViewById(R.id.tv_search));
        return openStarted(DrugSearchActivity.class);
    }

    /** 在页面的搜索框里输入 word，按键盘的搜索 */
    private static void typeSearch(Activity a, String word) {
        // onEditorAction with IME_ACTION_SEARCH runs the box's editor action listener, just as the
        // keyboard's search key would.
        EditText box = a.findViewById(R.id.et_search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** 搜索页搜 word，点联想的第一个药名 → 搜索列表，等药列出来 */
    private Activity searchList(String word) {
        Activity search = searchScreen();
        typeSearch(search, word);
        // At least one suggestion row must load before row 0's name is tapped.
        waitFor(() -> count(search, R.id.rc_search) >= 1);
        tap(row(search.findViewById(R.id.rc_search), 0).findViewById(R.id.tv_name));
        Activity list = openStarted(DrugSearchListActivity.class);
        waitFor(() -> count(list, R.id.rc_drug) >= 1);
        return list;
    }

    /** 搜 word，点列表里的第一种药进详情，等标题以 title 开头 */
    private Activity details(String word, String title) {
        // Opens the first result's content area. startsWith lets the title carry more text after
        // the name.
        tap(row(searchList(word).findViewById(R.id.rc_drug), 0).findViewById(R.id.rl_content));
        Activity a = openStarted(DrugDetailsActivity.class);
        TextView shown = a.findViewById(R.id.tv_title);
        waitFor(() -> shown.getText().toString().startsWith(title));
        return a;
    }

    /** 搜索结果的第一种药加入购物车（等到成功的提示，再清掉它，下一次加入另等自己的提示） */
    private Activity addFromList(String word) {
        Activity list = searchList(word);
        // Only the first result row is added, so the search word must put the wanted drug first.
        tap(row(list.findViewById(R.id.rc_drug), 0).findViewById(R.id.iv_add));
        waitToast("加入购物车成功");
        ShadowToast.reset();
        return list;
    }

    /** 搜“感冒”，列表里的药（感冒灵颗粒 19.80）加入购物车，点购物车图标进购物车 */
    private Activity cart() {
        Activity list = addFromList("感冒");
        // rl_shopping_center is the cart icon. One added drug gives one shop row.
        tap(list.findViewById(R.id.rl_shopping_center));
        Activity cart = openStarted(ShoppingCenterActivity.class);
        waitFor(() -> count(cart, R.id.rc_shop) == 1);
        return cart;
    }

    /** 购物车结算 → 确认订单 */
    private Activity confirm() {
        Activity cart = cart();
        tap(cart.findViewById(R.id.tv_check_out));
        return openStarted(ConfirmOrderActivity.class);
    }

    /** 确认订单（默认地址）提交 → 付款页 */
    private DrugPayActivity pay() {
        Activity c = confirm();
        // The default address comes from a reply. Submitting before the text starts with 收货人 would
        // hit the no-address toast.
        TextView address = c.findViewById(R.id.tv_address);
        waitFor(() -> address.getText().toString().startsWith("收货人"));
        tap(c.findViewById(R.id.tv_confirm));
        return openStarted(DrugPayActivity.class);
    }

    /** “我的”页签的配药订单（路由 DrugOrderListActivity）点页签 tab（第 page 页），点这页的第一单 → 订单详情，订单号显示出来 */
    private Activity details(String order, int tab, int page) {
        // Tab 4 of the main screen holds the order entry. The list comes from the ViewPager's page
        // at index page, not from the Activity, since each page has its own rc_order. The pairs
        // used below are rl_send with 2, rl_receive with 3, and rl_assess with 4.
        tap(mainTab(4).findViewById(maccount.R.id.pats_drug_order_list));
        Activity a = openStarted(DrugOrderListActivity.class);
        tap(a.findViewById(tab));
        ViewPager pages = a.findViewById(R.id.vp);
        RecyclerView list = ((ItemPagerAdapter) pages.getAdapter()).pages.get(page).getContentView().findViewById(R.id.rc_order);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tap(row(list, 0).findViewById(R.id.ll_content));
        Activity d = openStarted(DrugOrderDetailsActivity.class);
        TextView number = d.findViewById(R.id.tv_order_number);
        // Details are ready once the shown order number equals the one asked for.
        waitFor(() -> order.equals(number.getText().toString()));
        return d;
    }

    @Test
    public void categoriesShowThreeLevels() {
        Activity a = categories(mainTab(0));
        // Two first-level categories are listed, and the second level is counted only after the
        // first has loaded.
        waitFor(() -> count(a, R.id.rc_drug_first) == 2);
        assertEquals(2, count(a, R.id.rc_drug_second));
    }

    @Test
    public void categoriesNetworkErrorToasts() {
        View home = mainTab(0);
        // The home tab's requests are awaited before the URL is broken, so the categories page's
        // request is the one that fails.
        awaitReplies();
        // Port 1 on loopback has no server, so requests fail and show the busy toast.
        ApiConfig.setBaseUrl("http://127.0.0.1:1/");
        categories(home);
        waitToast("服务器繁忙，请稍后再试");
    }

    // 联想的药名列出一种药；在列表页的搜索框搜“感冒”，两种感冒药都列出来；点“价格”从贵到便宜，再点从便宜到贵
    @Test
    public void searchListsMatchingDrugs() {
        Activity a = searchList("感冒");
        // 列表已是最后一页，末尾加一行“没有更多”
        assertEquals(2, count(a, R.id.rc_drug));
        // Searching the same word again from the list page lists both cold remedies plus the
        // trailing row, three in all.
        typeSearch(a, "感冒");
        waitFor(() -> count(a, R.id.rc_drug) == 3);
        // The first price tap puts 感冒灵颗粒 (19.80) first. The second tap reverses the order, putting
        // 感冒清热颗粒 first.
        tap(a.findViewById(R.id.rl_price));
        waitFor(() -> firstTitle(a).startsWith("感冒灵颗粒"));
        tap(a.findViewById(R.id.rl_price));
        waitFor(() -> firstTitle(a).startsWith("感冒清热颗粒"));
    }

    /** 搜索列表第一行的药名 */
    private static String firstTitle(Activity a) {
        // Returns an empty string while row 0 is not laid out, so the waits keep polling.
        RecyclerView.ViewHolder first = ((RecyclerView) a.findViewById(R.id.rc_drug)).findViewHolderForAdapterPosition(0);
        return first == null ? "" : ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    // 联想行里点厂家，按“药名 厂家”搜，列出这一种药
    @Test
    public void manufacturerTagSearchesNameAndMaker() {
        Activity search = searchScreen();
        typeSearch(search, "感冒灵");
        waitFor(() -> count(search, R.id.rc_search) == 1);
        // The single suggestion's flow_layout holds maker tags. Tapping the first one searches by
        // name plus maker.
        ViewGroup makers = row(search.findViewById(R.id.rc_search), 0).findViewById(R.id.flow_layout);
        tap(makers.getChildAt(0));
        Activity list = openStarted(DrugSearchListActivity.class);
        // 一种药和末尾的“没有更多”
        waitFor(() -> count(list, R.id.rc_drug) == 2);
    }

    @Test
    public void emptySearchIsRejected() {
        Activity a = searchScreen();
        // Whitespace-only input is rejected with the toast.
        typeSearch(a, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    // 搜“布洛芬”，点列表里的药进详情（库存 0），立即购买
    @Test
    public void buyingAnOutOfStockDrugSaysSo() {
        Activity a = details("布洛芬", "布洛芬");
        // The details page shows zero stock, so buy now only toasts.
        tap(a.findViewById(R.id.tv_buy_immediately));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    // 搜“感冒”，点列表里的感冒灵颗粒进详情，“加入购物车”确认数量，购物车角标成 1，点购物车进去有这一种药
    @Test
    public void detailsAddsToTheCart() {
        Activity a = details("感冒", "感冒灵");
        // Add opens a quantity PopupWindow, and its confirm adds the drug. The badge must become
        // visible and show 1.
        tap(a.findViewById(R.id.tv_add));
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(dialog.getContentView().findViewById(R.id.tv_confirm));
        waitToast("加入购物车成功");
        TextView badge = a.findViewById(R.id.tv_center_amount);
        waitFor(() -> badge.isShown() && "1".equals(badge.getText().toString()));
        tap(a.findViewById(R.id.rl_shopping_center));
        Activity cart = openStarted(ShoppingCenterActivity.class);
        waitFor(() -> count(cart, R.id.rc_shop) == 1);
    }

    // 一家药房两种药（先从列表加健胃消食片）：药房行和它的药行占满列表宽，药名整行读完；结算栏留在屏上，去结算进确认订单
    @Test
    public void cartRowsReadWhole() {
        addFromList("健胃");
        Activity cart = cart();
        RecyclerView shops = cart.findViewById(R.id.rc_shop);
        // Row 1 of the shop's drug list is 感冒灵颗粒, added after 健胃消食片.
        View shop = row(shops, 0);
        TextView name = row(shop.findViewById(R.id.rc_drug), 1).findViewById(R.id.tv_title);
        assertEquals("感冒灵颗粒 10g*9袋", name.getText().toString());
        // Both the shop row and the drug name must span the full cart list width, so the name is
        // not cut short.
        assertEquals(shops.getWidth(), shop.getWidth());
        assertEquals(shops.getWidth(), name.getWidth());
        tap(cart.findViewById(R.id.tv_check_out));
        openStarted(ConfirmOrderActivity.class);
    }

    // 购物车里取消勾选，结算提示选药、编辑后删除提示选药；完成编辑再勾上，结算；确认页按地址取到运费后，应付是药费加运费 19.80 + 8.00
    @Test
    public void drugTickedAgainSettlesAtTheChargedTotal() {
        Activity cart = cart();
        TextView price = field(cart, "tv_price");
        // One 感冒灵颗粒 at 19.80 is ticked at first. Unticking it drops the total to 0.00.
        waitFor(() -> "\uffe519.80".equals(price.getText().toString()));
        tickFirstDrug(cart);
        waitFor(() -> "\uffe50.00".equals(price.getText().toString()));
        tap(cart.findViewById(R.id.tv_check_out));
        assertEquals("请选择结算药品", ShadowToast.getTextOfLatestToast());
        // In edit mode, delete with nothing ticked toasts. The second edit tap leaves edit mode
        // before the drug is ticked again.
        TextView edit = cart.findViewById(modulebase.R.id.bar_right_tv);
        assertEquals("编辑", edit.getText().toString());
        tap(edit);
        tap(cart.findViewById(R.id.tv_delete));
        assertEquals("请选择要删除的药品", ShadowToast.getTextOfLatestToast());
        // Ticking again brings the total back to 19.80 before checkout.
        tap(edit);
        tickFirstDrug(cart);
        waitFor(() -> "\uffe519.80".equals(price.getText().toString()));
        tap(cart.findViewById(R.id.tv_check_out));
        ConfirmOrderActivity c = openStarted(ConfirmOrderActivity.class);
        // mLogisticsFee holds "-1" until the freight reply arrives. The payable then reads 19.80 +
        // 8.00 = 27.80, with a space after the sign on this page.
        waitFor(() -> !"-1".equals(field(c, "mLogisticsFee")));
        assertEquals("\uffe5 27.80", ((TextView) field(c, "mPriceTv")).getText().toString());
    }

    /** 页面的私有字段（列表行里也有同 id 的视图时，按字段取页面自己的） */
    @SuppressWarnings("unchecked")
    private static <T> T field(Activity a, String name) {
        // getDeclaredField looks only at the Activity's own class, so a field from a superclass is
        // not found and fails as an AssertionError. The cast is unchecked, so a wrong T fails at
        // the caller.
        try {
            Field f = a.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** 点购物车第一家药房第一个药的勾选框 */
    private static void tickFirstDrug(Activity cart) {
        // Row 0 of the shop list, then row 0 of that shop's drug list, then its cb box. Each tap
        // toggles the tick.
        tap(row(row(cart.findViewById(R.id.rc_shop), 0).findViewById(R.id.rc_drug), 0).findViewById(R.id.cb));
    }

    // 空购物车显示“购物车为空”，没有结算栏和编辑
    @Test
    public void emptyCartCannotBeSettled() {
        tap(searchList("感冒").findViewById(R.id.rl_shopping_center));
        Activity a = openStarted(ShoppingCenterActivity.class);
        // Opens the cart with nothing added. The empty view's first child carries the message.
        waitFor(() -> a.findViewById(R.id.rv_none).isShown());
        assertEquals("购物车为空", ((TextView) ((ViewGroup) a.findViewById(R.id.rv_none)).getChildAt(0)).getText().toString());
        assertFalse(a.findViewById(R.id.tv_check_out).isShown());
        assertFalse(a.findViewById(modulebase.R.id.bar_right_tv).isShown());
    }

    // 有默认地址时提交进付款页；挂账没选驿站不提交
    @Test
    public void confirmSubmitsToPayButOnAccountNeedsAStation() {
        Activity c = onAccountConfirm();
        // On account with no station chosen, submit only toasts. Choosing rb_no_account lets the
        // same order go on to payment.
        tap(c.findViewById(R.id.tv_confirm));
        assertEquals("挂账请选择驿站", ShadowToast.getTextOfLatestToast());

        tap(c.findViewById(R.id.rb_no_account));
        tap(c.findViewById(R.id.tv_confirm));
        openStarted(DrugPayActivity.class);
    }

    // 挂账选了驿站，提交时网络断了；改成不挂账再提交，订单不带驿站
    @Test
    public void noAccountAfterAFailedOnAccountSubmitSendsNoStation() {
        Activity c = onAccountConfirm();
        // The station picker is a PopupWindow shown after a reply, so the wait checks that it
        // exists and that it is showing. Its confirm picks the selected station, 东门驿站.
        tap(c.findViewById(R.id.rl_station));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow stations = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(stations.getContentView().findViewById(R.id.tv_confirm));
        assertEquals("东门驿站", ((TextView) c.findViewById(R.id.tv_station)).getText().toString());
        // The submit fails with the station set. After the URL is restored and no account is
        // chosen, the order found by the number in extra arg1 must have no postStationInfo.
        ApiConfig.setBaseUrl("http://127.0.0.1:1/");
        tap(c.findViewById(R.id.tv_confirm));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器繁忙"));
        ApiConfig.setBaseUrl(server.url());

        tap(c.findViewById(R.id.rb_no_account));
        tap(c.findViewById(R.id.tv_confirm));
        String order = openStarted(DrugPayActivity.class).getIntent().getStringExtra("arg1");
        assertFalse(server.store().find("drugOrders", "orderNumber", order).has("postStationInfo"));
    }

    /** 后台把种子用户记为驿站管理员，再登录一次（登录回复带来这一点），进确认页等地址到，选挂账 */
    private Activity onAccountConfirm() {
        // The postStationAdmin flag set in the store reaches the app only through a fresh login
        // reply, hence the second login.
        server.store().userByMobile("13800000000").addProperty("postStationAdmin", true);
        loginThroughScreen();
        Activity c = confirm();
        TextView address = c.findViewById(R.id.tv_address);
        waitFor(() -> address.getText().toString().startsWith("收货人"));
        tap(c.findViewById(R.id.rb_yes_account));
        return c;
    }

    // 详情页立即购买，确认页选运费到付（应付只是药费），再加一件：应付仍只是药费
    @Test
    public void buyNowMoreKeepsFreightCollected() {
        Activity d = details("感冒", "感冒灵");
        // Buy now opens the quantity popup, and its confirm goes straight to confirmation.
        tap(d.findViewById(R.id.tv_buy_immediately));
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(dialog.getContentView().findViewById(R.id.tv_confirm));
        ConfirmOrderActivity c = openStarted(ConfirmOrderActivity.class);
        waitFor(() -> !"-1".equals(field(c, "mLogisticsFee")));
        TextView price = field(c, "mPriceTv");
        // rb_no sets freight collect, so the payable is the drug price alone, written 19.8 on this
        // page.
        tap(c.findViewById(R.id.rb_no));
        assertEquals("\uffe5 19.8", price.getText().toString());
        // The plus button on the nested drug row raises the quantity to 2, giving 2 × 19.8 = 39.6
        // with no freight added.
        tap(row(row(c.findViewById(R.id.rc_drug), 0).findViewById(R.id.rc_drug), 0).findViewById(R.id.im_add));
        waitFor(() -> "\uffe5 39.6".equals(price.getText().toString()));
    }

    @Test
    public void confirmWithoutAddressAsksForOne() {
        // 没有地址时地址列表的回复什么也不填，所以不论它到没到，确认都只提示选地址；点地址栏去选
        server.store().table("patAddresses").clear();
        Activity c = confirm();
        tap(c.findViewById(R.id.tv_confirm));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        tap(c.findViewById(R.id.rl_address));
        // The address screen is found through UserSession.getActivityClass with extra arg0 set to
        // "1". The intent is only inspected, not opened.
        Intent next = nextStarted();
        assertEquals(UserSession.getActivityClass("AddrActivity").getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("arg0"));
    }

    @Test
    public void alipayPaidOrderSaysPaid() {
        DrugPayActivity a = pay();
        // The hook is set before paying. The tap waits until payString holds the pay data from the
        // server.
        PayTask.setResultStatusForTest("9000");
        waitFor(() -> field(a, "payString") != null);
        tap(a.findViewById(R.id.pay_tv));
        waitToast("支付成功");
    }

    // 付款页取支付数据时网络断了：提示；点付款也只提示，页面不崩
    @Test
    public void payWithoutPayDataSaysSo() {
        Activity c = confirm();
        TextView address = c.findViewById(R.id.tv_address);
        waitFor(() -> address.getText().toString().startsWith("收货人"));
        tap(c.findViewById(R.id.tv_confirm));
        // The confirm page finishing shows payment was started. The URL is broken only after that,
        // so the pay page's request for pay data is the one that fails.
        waitFor(c::isFinishing);
        ApiConfig.setBaseUrl("http://127.0.0.1:1/");
        DrugPayActivity a = openStarted(DrugPayActivity.class);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器繁忙"));
        // Paying without pay data only toasts, and the page stays open.
        tap(a.findViewById(R.id.pay_tv));
        assertEquals("获取支付数据失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    // 发了货的订单在订单列表的“待收货”页点进详情，确认收货（详情页关闭），再从“待评价”页进详情评价（默认五星），订单变为已评价
    @Test
    public void receivedOrderIsReviewedFromItsDetail() {
        String order = pay().getIntent().getStringExtra("arg1");
        // 付款（支付宝的通知）、药房发货（没有页面做这两步）
        JsonObject stored = server.store().find("drugOrders", "orderNumber", order);
        // Status strings are written directly into the stored order. "2" lists it on page 3 with a
        // confirm-receipt button, receipt sets "3" and moves it to page 4, and submitting the
        // default review sets "4".
        stored.addProperty("status", "2");
        Activity shipped = details(order, R.id.rl_receive, 3);
        TextView receive = shipped.findViewById(R.id.tv_pay);
        assertEquals("确认收货", receive.getText().toString());
        tap(receive);
        waitFor(shipped::isFinishing);
        assertEquals("3", stored.get("status").getAsString());
        tap(details(order, R.id.rl_assess, 4).findViewById(R.id.tv_pay));
        Activity a = openStarted(DrugEvaluateActivity.class);
        tap(a.findViewById(modulebase.R.id.bar_right_tv));
        waitToast("评价提交成功");
        assertEquals("4", stored.get("status").getAsString());
        assertTrue(a.isFinishing());
    }

    // 退款：已付的订单在“待发货”页点进详情申请退款，没写原因 → 提示
    @Test
    public void refundNeedsAReason() {
        String order = pay().getIntent().getStringExtra("arg1");
        // 付款（支付宝的通知）
        JsonObject stored = server.store().find("drugOrders", "orderNumber", order);
        // Status "1" with refund true puts the order on page 2, where tv_pay opens the refund
        // form. The form's bar button submits it, and with no reason it only toasts.
        stored.addProperty("status", "1");
        stored.addProperty("refund", true);
        tap(details(order, R.id.rl_send, 2).findViewById(R.id.tv_pay));
        Activity a = openStarted(DrugRefunActivity.class);
        tap(a.findViewById(modulebase.R.id.bar_right_tv));
        assertEquals("请填写具体原因", ShadowToast.getTextOfLatestToast());
    }
}
