/*
 * Covers drug order flows reached from the account tab: listing orders by status, confirming
 * receipt, logistics lookup, pharmacy phone and map navigation, choosing a pickup pharmacy, and
 * paying. Each test logs in first; openOrder finds an order's row by id on the all tab, and
 * choosePharmacy builds on it by setting a location, picking ph1 and following through to the pay
 * screen. Stored orders are changed in place through order before or during a flow, and results
 * are checked both on screen and in those rows. Payment is followed up to the request handed to
 * the payment SDK, after which the orders stay unpaid.
 */
package mroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import mroom.net.res.drugs.RecipeOrderVO;
import mroom.net.res.drugs.SysHos;
import mroom.ui.activity.drugs.DrugPreAffirmOrderActivity;
import mroom.ui.activity.drugs.DrugPreDetailsActivity;
import mroom.ui.activity.drugs.DrugPresActivity;
import mroom.ui.activity.drugs.DrugShopActivity;
import mroom.ui.activity.drugs.DrugShopLocationActivity;
import mroom.ui.activity.pay.DrugPayActivity;

/**
 * 我的处方：按状态分页列出处方订单；详情页确认收货；药店地图与导航；到店自取选药店后去支付；送药到家缺地址；
 * 支付时后台给出支付串，收银台替身答未付，订单仍待付款。
 */
public class RecipeOrderTest extends RoomTestBase {

    @Before
    public void login() {
        loginThroughScreen();
    }

    /** 主界面「我的」页签点“药品”，跟着程序打开“我的处方” */
    private Activity openDrugOrders() {
        // mainTab(4) is the fifth main tab's page; its drugs entry starts the order list.
        tap(mainTab(4).findViewById(maccount.R.id.my_drugs_tv));
        return openStarted(DrugPresActivity.class);
    }

    /** 进“我的处方”，全部页点订单 id 那一行，跟着程序打开它的详情页 */
    private DrugPreDetailsActivity openOrder(String id) {
        Activity list = openDrugOrders();
        // The all tab holds three orders in the stub data.
        waitFor(() -> tabList(list, 0).getCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Rows are matched by order id rather than position, since row order comes from the
            // backend.
            if (id.equals(((RecipeOrderVO) tabList(list, 0).getItem(i)).id)) {
                tap(tabRow(list, 0, i).findViewById(R.id.card_view));
            }
        }
        return openStarted(DrugPreDetailsActivity.class);
    }

    /** 手机定位在 (30.30, 120.20)，允许 App 定位 */
    private static void locate() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission is granted first so the app may read the location simulated next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.30);
        here.setLongitude(120.20);
        here.setTime(System.currentTimeMillis());
        // simulateLocation sets the last known location and notifies listeners registered with the
        // location manager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** 待付款的 ro1 详情里点“到店自取”，选药店 ph1（列表按远近排，按 id 找），药店名显示后点“选择该店”，跟着程序打开支付页 */
    private DrugPayActivity choosePharmacy() {
        // The location is set before the detail opens, because the pharmacy list is ordered by
        // distance from it.
        locate();
        DrugPreDetailsActivity detail = openOrder("ro1");
        // Waits until the pickup entry is visible, which happens only after the order has loaded.
        waitFor(() -> detail.findViewById(R.id.drug_hos_tv).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.drug_hos_tv));
        DrugShopActivity activity = openStarted(DrugShopActivity.class);
        android.widget.ListView shops = activity.findViewById(R.id.lv);
        // Waits for both pharmacies and the cleared loading layer, so the rows are in their final
        // order before picking one.
        waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 2 && !loadingShown(activity));
        // 列表行也有 shop_name_tv，药店名从详情面板里读
        int at = "ph1".equals(((SysHos) shops.getAdapter().getItem(0)).id) ? 0 : 1;
        tapRow(shops, at);
        TextView name = activity.findViewById(R.id.shop_details_ll).findViewById(R.id.shop_name_tv);
        waitFor(() -> "示例大药房（文三路店）".equals(name.getText().toString()));
        // Choosing the shop stores pickup mode and shop id on the order, as the WeChat test
        // checks.
        tap(activity.findViewById(R.id.shop_option_tv));
        DrugPayActivity pay = openStarted(DrugPayActivity.class);
        waitFor(() -> !loadingShown(pay));
        return pay;
    }

    private JsonObject order(String id) {
        return server.store().find("recipeOrders", "id", id);
    }

    /** 订单 id 再开四种药（后台药单后面添上），药单长过一屏 */
    private void longPrescription(String id) {
        // Appends deep copies of the first drug with ids dg3 to dg6, four more entries; deepCopy
        // keeps them independent of the original.
        JsonArray drugs = order(id).getAsJsonArray("drugList");
        for (int i = 3; i <= 6; i++) {
            JsonObject drug = drugs.get(0).getAsJsonObject().deepCopy();
            drug.addProperty("drugId", "dg" + i);
            drugs.add(drug);
        }
    }

    // 「我的」进“我的处方”，全部页列出三张，待处理页只有待付款的一张；点一行进详情
    @Test
    public void tabsListOrdersByStatus() {
        Activity activity = openDrugOrders();
        waitFor(() -> tabList(activity, 0).getCount() == 3);
        tap(((TabLayout) activity.findViewById(R.id.view_pager_indicator)).getTabAt(1).view);
        // Tab 1 lists only the order that needs action.
        waitFor(() -> tabList(activity, 1).getCount() == 1);
        View row = tabRow(activity, 1, 0);
        assertEquals("待付款", ((TextView) row.findViewById(R.id.drug_state_tv)).getText().toString());
        tap(row.findViewById(R.id.card_view));
        // The started intent is inspected instead of opening the screen, so only the order id
        // passed as arg0 is checked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DrugPreDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ro1", next.getStringExtra("arg0"));
    }

    // 配送中的订单“确认收货”，后台记为待评价，页面换出“评价”
    @Test
    public void confirmReceiptCompletesOrder() {
        DrugPreDetailsActivity activity = openOrder("ro2");
        TextView state = activity.findViewById(R.id.order_state_tv);
        waitFor(() -> "药品配送中".equals(state.getText().toString()));
        tap(activity.findViewById(R.id.drug_take_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The right-hand button of the dialog confirms receipt.
        tap(dialog.findViewById(R.id.btn_right_tv));
        // The backend stores COMPLETE, after which the page swaps the receive button for the
        // evaluate one.
        waitFor(() -> "COMPLETE".equals(order("ro2").get("status").getAsString()));
        waitFor(() -> activity.findViewById(R.id.drug_evaluate_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.drug_take_tv).getVisibility());
    }

    // 配送中的订单药单长过一屏，配送状态和“查看物流”仍在页上；点“查看物流”复制快递单号，打开快递查询页
    @Test
    public void longOrderStillOffersLogistics() {
        longPrescription("ro2");
        DrugPreDetailsActivity activity = openOrder("ro2");
        TextView state = activity.findViewById(R.id.order_state_tv);
        waitFor(() -> "药品配送中".equals(state.getText().toString()));
        // Shown and laid out with a height above zero means the long drug list did not collapse
        // the state line.
        assertTrue(state.isShown() && state.getHeight() > 0);
        tap(activity.findViewById(R.id.order_logistics_tv));
        // The copy toast comes before the web page starts.
        assertEquals("快递单号已复制", ShadowToast.getTextOfLatestToast());
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MBaseWebFlyActivity.class.getName(), web.getComponent().getClassName());
        // The web page receives a fixed courier-tracking address in its bean extra.
        assertEquals("http://www.kuaidi100.com/", ((MBaseWeb) web.getSerializableExtra("bean")).url);
    }

    // 自取订单的药店没有电话
    @Test
    public void shopWithoutPhoneSaysSo() {
        // An empty phone string, not a missing field, is the case tested.
        order("ro3").getAsJsonObject("takeHosInfo").addProperty("hosPhone", "");
        DrugPreDetailsActivity activity = openOrder("ro3");
        waitFor(() -> activity.findViewById(R.id.shop_ll).getVisibility() == View.VISIBLE);
        tap(activity.findViewById(R.id.shop_phone_tv));
        assertEquals("该店未设置电话", ShadowToast.getTextOfLatestToast());
    }

    // 自取订单（药单长过一屏）点“地图”打开药店位置页；定位后按驾车路线在气泡里显示店名和距离，点气泡选百度地图导航到药店
    @Test
    public void pharmacyMapOffersNavigation() {
        longPrescription("ro3");
        DrugPreDetailsActivity detail = openOrder("ro3");
        waitFor(() -> detail.findViewById(R.id.shop_ll).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.shop_map_tv));
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DrugShopLocationActivity.class.getName(), map.getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        locate();
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing a package under the map app's name makes its navigation option available.
        shadowOf(app.getPackageManager()).installPackage(baidu);

        // start launches from the captured intent after the location and package setup, so the
        // page sees both when it is created.
        DrugShopLocationActivity page = start(DrugShopLocationActivity.class, map);
        ViewGroup mapView = page.findViewById(R.id.map_view);
        // The distance view appears only once the route is worked out and the bubble is added to
        // the map view.
        waitFor(() -> mapView.findViewById(R.id.shop_distance_tv) != null);
        assertFalse(loadingShown(page));
        // The bubble is the last child added to the map view.
        View bubble = mapView.getChildAt(mapView.getChildCount() - 1);
        assertEquals("示例大药房（文三路店）", ((TextView) bubble.findViewById(R.id.shop_name_tv)).getText().toString());
        // Distance shows in kilometres with one decimal place.
        assertTrue(((TextView) bubble.findViewById(R.id.shop_distance_tv)).getText().toString().matches("\\d+\\.\\d公里"));
        tap(bubble);
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.baidu_tv));
        Intent nav = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        // The navigation URI's destination is the pharmacy's stored coordinates.
        assertTrue(nav.getDataString().startsWith("baidumap://map/direction?destination=latlng:30.28,120.14"));
    }

    // 选药店看药品与合计，“选择该店”记下自取药店，进支付页（金额为分）；选微信支付，后台给出微信的支付数据交给微信，
    // 替身微信不收，订单仍待付款
    @Test
    public void choosingPharmacyThenWechatPayStaysUnpaid() {
        // Cleared first because lastRequest is static and can still hold a request from an earlier
        // test.
        WXAPIFactory.lastRequest = null;
        DrugPayActivity pay = choosePharmacy();
        assertEquals("SELF", order("ro1").get("takeMode").getAsString());
        assertEquals("ph1", order("ro1").get("takeHosId").getAsString());
        assertEquals("ro1", pay.getIntent().getStringExtra("arg0"));
        // arg1 is the amount in cents, 3600, the same value the Alipay test finds stored as
        // payAmount.
        assertEquals("3600", pay.getIntent().getStringExtra("arg1"));
        tap(pay.findViewById(R.id.pay_option_wx_rl));
        tap(pay.findViewById(R.id.pay_submit_tv));
        waitFor(() -> WXAPIFactory.lastRequest != null);
        // The prepay id in the WeChat request is the one the stub backend made for ro1.
        assertEquals("stub_wechat_ro1", ((PayReq) WXAPIFactory.lastRequest).prepayId);
        // No failure toast means the payment data was read without error.
        assertFalse(ShadowToast.showedToast("获取支付数据失败"));
        // Status stays AUDIT because no payment completed.
        assertEquals("AUDIT", order("ro1").get("status").getAsString());
    }

    // 送药到家没选收货地址时不下单
    @Test
    public void deliveryNeedsAddress() {
        DrugPreDetailsActivity detail = openOrder("ro1");
        waitFor(() -> detail.findViewById(R.id.drug_home_tv).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.drug_home_tv));
        DrugPreAffirmOrderActivity activity = openStarted(DrugPreAffirmOrderActivity.class);
        waitFor(() -> !loadingShown(activity));
        tap(activity.findViewById(R.id.drug_pay_tv));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // takeMode stays absent because no order request was sent.
        assertNull(order("ro1").get("takeMode"));
    }

    // 已选自取的订单用支付宝付，后台给支付串；替身收银台答未付，订单仍待付款
    @Test
    public void payWithAlipayStaysUnpaid() {
        DrugPayActivity activity = choosePharmacy();
        tap(activity.findViewById(R.id.pay_option_zfb_rl));
        tap(activity.findViewById(R.id.pay_submit_tv));
        // payAmount is written by the payment request, so its appearance marks the request
        // reaching the backend.
        waitFor(() -> order("ro1").has("payAmount"));
        assertEquals(3600, order("ro1").get("payAmount").getAsInt());
        waitFor(() -> "支付宝不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("AUDIT", order("ro1").get("status").getAsString());
    }

    // 支付页开着时订单在后台已没有取药方式，后台拒绝，页面提示“支付失败”
    @Test
    public void payWithoutTakeModeFails() {
        DrugPayActivity activity = choosePharmacy();
        // Removing takeMode after the pay screen has loaded makes the backend reject the payment,
        // which the page reports.
        order("ro1").remove("takeMode");
        tap(activity.findViewById(R.id.pay_option_zfb_rl));
        tap(activity.findViewById(R.id.pay_submit_tv));
        waitFor(() -> ShadowToast.showedToast("支付失败"));
    }
}
