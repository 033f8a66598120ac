/*
 * Exercises prescription payment and delivery against the stub backend, logging in through the
 * real screen before each test. Helpers follow the real navigation: openFirstRow opens a list tab,
 * waits for its single row and follows the detail activity it starts; mergeFirstParcel opens the
 * pending-parcel popup and taps merge; openExpress and unpaidShipmentRow reach the delivery
 * records. Tests change rows in the stub's tables before or during a flow and then poll those same
 * rows with waitFor, because replies arrive asynchronously. Checks are made on backend state
 * through shipping and on the intents that screens start.
 */
package mroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.ui.activity.PdfActivity;
import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lorrizo.ui.activity.address.AddrOptionActivity;
import mroom.ui.activity.express.ExpressActivity;
import mroom.ui.activity.express.ExpressDeliveryActivity;
import mroom.ui.activity.express.ExpressPayActivity;
import mroom.ui.activity.pay.RecipePayActivity;
import mroom.ui.activity.prescription.PrescriptionDetailsActivity;
import mroom.ui.activity.prescription.PrescriptionDetailsAwaitActivity;
import mroom.ui.activity.prescription.PrescriptionDetailsHomeActivity;
import mroom.ui.activity.prescription.PrescriptionProjectPayActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import mroom.ui.patient.RecipePayParams;

/**
 * 处方检查：选就诊人进处方列表；待缴处方详情交给支付页；待缴处方预下单后付款（收银台替身答未付）；
 * 电子处方；并入待付包裹（医保上门结算也一样）；选快递建配送单、换快递；0 元快递费直接配送；配送记录里取消、确认收货。
 */
public class PrescriptionPayTest extends RoomTestBase {

    @Before
    public void login() {
        loginThroughScreen();
    }

    /**
     * Tests both change a shipment through this before a screen reads it and read it back after
     * requests have written to it.
     */
    private JsonObject shipping(String id) {
        return server.store().find("roomShippings", "id", id);
    }

    // 「我的」进“处方检查”，载入医院与本人的卡后进处方列表
    @Test
    public void patientWithCardOpensPrescriptionList() {
        Activity activity = openPrescriptionPat();
        TextView hos = activity.findViewById(R.id.hospital_name_tv);
        TextView card = activity.findViewById(R.id.pat_card_tv);
        // Waits for the hospital name, the card number and the cleared loading layer together, so
        // the tap below lands on a ready screen.
        waitFor(() -> "示例市第一人民医院".equals(hos.getText().toString()) && card.getText().toString().contains("0100012345")
                && !loadingShown(activity));
        tap(activity.findViewById(R.id.pat_prescription_tv));
        assertEquals("01001", openStarted(PrescriptionsActivity.class).getIntent().getStringExtra("arg0"));
    }

    // 后台一家医院也没有，“处方检查”写着加载失败（原先取第一家医院时崩溃）
    @Test
    public void noHospitalShowsLoadFailed() {
        // Emptying the hospital table makes the hospital request return no entries, the case under
        // test.
        server.store().table("hosHospitals").clear();
        Activity activity = openPrescriptionPat();
        ArrayList<View> shown = new ArrayList<>();
        waitFor(() -> {
            // findViewsWithText adds every view in the window whose text matches; the wait also
            // needs the first match to be shown, because the failure layout can exist while
            // hidden.
            activity.getWindow().getDecorView().findViewsWithText(shown, "加载失败，点击重新加载", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty() && shown.get(0).isShown();
        });
    }

    /** 从「我的」进处方列表，第 tab 页第一行显示收费项目 project（已支付页没有，给 null），点它，跟着程序打开它的详情页 cls */
    private <T extends Activity> T openFirstRow(int tab, String project, Class<T> cls) {
        Activity list = openPrescriptions();
        tap(((TabLayout) list.findViewById(R.id.view_pager_indicator)).getTabAt(tab).view);
        // Each tab holds exactly one row in the stub data, so waiting on the count also waits for
        // the page to load.
        waitFor(() -> tabList(list, tab).getCount() == 1);
        View row = tabRow(list, tab, 0);
        // Rows on the paid tab have no project line, so callers pass null to skip this check.
        if (project != null) {
            assertEquals("收费项目：" + project, ((TextView) row.findViewById(R.id.prescription_project_tv)).getText().toString());
        }
        tap(row);
        T detail = openStarted(cls);
        // Detail screens fetch their own data; returning only after the loading layer clears keeps
        // callers from tapping a screen that is still filling in.
        waitFor(() -> !loadingShown(detail));
        return detail;
    }

    /** 处方列表“已支付”页点 RX1001，跟着程序打开已付处方的详情页 */
    private PrescriptionDetailsActivity openPaidDetail() {
        // Tab 1 is the paid tab.
        return openFirstRow(1, null, PrescriptionDetailsActivity.class);
    }

    // 自费待支付的一行列出收费项目，详情列出后台给的各项费用；“支付”把就诊人、卡和处方交给支付页，支付页凭它预下单
    @Test
    public void unpaidDetailHandsDataToPay() {
        PrescriptionDetailsAwaitActivity activity = openFirstRow(0, "西药费、检查费", PrescriptionDetailsAwaitActivity.class);
        ListView list = activity.findViewById(R.id.lv);
        // The fee list shows one entry per fee item the stub holds for this invoice, three in all.
        assertEquals(3, list.getAdapter().getCount());
        tap(activity.findViewById(R.id.prescription_pay_tv));
        RecipePayParams params = (RecipePayParams) openStarted(RecipePayActivity.class).getIntent().getSerializableExtra("bean");
        assertEquals("A1002", params.admRowid);
        assertEquals("0100012345", params.optionKh);
        JsonObject invoice = server.store().find("roomInvoices", "admRowid", "A1002");
        // The pay screen's pre-order stores payId on the invoice row, which shows the handed-over
        // data reached the backend.
        waitFor(() -> invoice.has("payId"));
    }

    // 待缴处方的“西药费”一行点开，只有用法、没有频次的药，用法行只写用法（原先后面写着 null）
    @Test
    public void drugWithoutFrequencyShowsUsageOnly() {
        // Gives the first drug of the first unpaid group a usage while leaving its frequency
        // absent, before the detail screen loads it.
        server.store().find("roomInvoices", "admRowid", "A1002").getAsJsonArray("unpaidDetailInfos").get(0).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().addProperty("usage", "口服");
        // Row 1 of the fee list opens the per-drug page for that fee group.
        tapRow((ListView) openFirstRow(0, "西药费、检查费", PrescriptionDetailsAwaitActivity.class).findViewById(R.id.lv), 1);
        ListView drugs = openStarted(PrescriptionProjectPayActivity.class).findViewById(R.id.lv);
        waitFor(() -> drugs.getChildAt(0) != null);
        // trim() allows for padding; the check is that nothing else follows the usage.
        assertEquals("口服", ((TextView) drugs.getChildAt(0).findViewById(R.id.project_usage_tv)).getText().toString().trim());
    }

    /** 点“送药到家”后，弹出的待付包裹里点第一个的“合并”，返回确认框 */
    private AlertDialog mergeFirstParcel(Activity activity) {
        tap(activity.findViewById(R.id.prescription_home_tv));
        // The parcel popup is built from a backend reply, so replies are drained before looking
        // for it.
        awaitReplies();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView parcels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rc_package);
        // RecyclerView creates holders only after layout, so waiting for a holder at position 0
        // makes the merge button reachable.
        waitFor(() -> parcels.findViewHolderForAdapterPosition(0) != null);
        tap(parcels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_merge));
        // The merge confirmation is an AlertDialog, unlike the parcel popup, so it is read through
        // ShadowDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // 已付处方送药到家，并入已有的待付包裹，后台把处方号记到包裹上
    @Test
    public void paidRecipeMergesIntoParcel() {
        PrescriptionDetailsActivity activity = openPaidDetail();
        AlertDialog dialog = mergeFirstParcel(activity);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The backend appends the merged invoice number to the parcel's comma-separated list:
        // RX0902 becomes RX0902,RX1001.
        waitFor(() -> "RX0902,RX1001".equals(shipping("rs2").get("invoiceNo").getAsString()));
    }

    // 合并确认框里答“否”，什么也不发，包裹不变，也不去选地址
    @Test
    public void declineMergeSendsNothing() {
        PrescriptionDetailsActivity activity = openPaidDetail();
        AlertDialog dialog = mergeFirstParcel(activity);
        tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        // Idling the main looper runs anything the negative tap posted, so a missing request or
        // activity start is really absent and not just pending.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("RX0902", shipping("rs2").get("invoiceNo").getAsString());
        // No activity was started, so the address picker did not open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // 医保上门结算（还没有包裹）的一行点开，并入待付包裹，后台记下这张处方的就诊记录；再从列表点开，已有包裹，不再显示按钮
    @Test
    public void homeSettlementMergesParcel() {
        PrescriptionDetailsHomeActivity activity = openFirstRow(2, "西药费、治疗费", PrescriptionDetailsHomeActivity.class);
        assertEquals("医保上门结算", ((TextView) activity.findViewById(R.id.prescription_home_tv)).getText().toString());
        tap(mergeFirstParcel(activity).getButton(AlertDialog.BUTTON_POSITIVE));
        // Merging a home-settlement prescription records its visit id A1003 in identificationList,
        // and the invoice list stays RX0902.
        waitFor(() -> shipping("rs2").has("identificationList")
                && "A1003".equals(shipping("rs2").get("identificationList").getAsString()));
        assertEquals("RX0902", shipping("rs2").get("invoiceNo").getAsString());

        Activity again = openFirstRow(2, "西药费、治疗费", PrescriptionDetailsHomeActivity.class);
        // On the second opening the parcel link is already stored, so the home button is gone.
        assertEquals(View.GONE, again.findViewById(R.id.prescription_home_tv).getVisibility());
    }

    // 待缴处方先预下单（payId、金额），支付宝付款拿到支付串，替身收银台答未付
    @Test
    public void recipePayGetsKeyAndStaysUnpaid() {
        tap(openFirstRow(0, "西药费、检查费", PrescriptionDetailsAwaitActivity.class).findViewById(R.id.prescription_pay_tv));
        RecipePayActivity activity = openStarted(RecipePayActivity.class);
        JsonObject invoice = server.store().find("roomInvoices", "admRowid", "A1002");
        // payId on the invoice row marks the pre-order as placed.
        waitFor(() -> invoice.has("payId"));
        // 预下单之后还取抵扣，抵扣到了页面才算备好
        TextView discount = activity.findViewById(modulebase.R.id.price_discount_tv);
        // The discount fetch follows the pre-order; non-empty discount text shows the page is
        // ready to submit.
        waitFor(() -> discount.getText().length() > 0);
        tap(activity.findViewById(R.id.pay_option_zfb_rl));
        tap(activity.findViewById(R.id.pay_submit_tv));
        // The cashier reports the payment as not made, and the page turns that into this toast.
        waitFor(() -> "支付宝不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    // 详情打开后这张待缴处方在后台已不在（别处缴了），点“支付”，支付页提示后台的消息
    @Test
    public void unknownRecipeShowsServerMessage() {
        Activity detail = openFirstRow(0, "西药费、检查费", PrescriptionDetailsAwaitActivity.class);
        // The invoice is removed after the detail has loaded, so the detail still offers payment
        // and the backend's not-found message reaches the pay screen.
        server.store().table("roomInvoices").remove(server.store().find("roomInvoices", "admRowid", "A1002"));
        tap(detail.findViewById(R.id.prescription_pay_tv));
        openStarted(RecipePayActivity.class);
        waitFor(() -> "没有待缴费的处方".equals(ShadowToast.getTextOfLatestToast()));
    }

    // 已付处方点电子处方，打开这张处方的 PDF 页，标题“处方”；不给读写权限时提示
    @Test
    public void pdfOpensViewer() {
        PrescriptionDetailsActivity activity = openPaidDetail();
        tap(activity.findViewById(R.id.pdf_tv));
        PdfActivity pdf = openStarted(PdfActivity.class);
        // The PDF address passed as arg0 is built from the prescription number RX1001.
        assertEquals("http://127.0.0.1/pdf/RX1001.pdf", pdf.getIntent().getStringExtra("arg0"));
        assertEquals("处方", ((TextView) pdf.findViewById(modulebase.R.id.bar_title_tv)).getText().toString());
        // 系统把读写权限的拒绝交回来
        pdf.onRequestPermissionsResult(222, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("很遗憾你把读写权限禁用了。请务必开启读写权限享受我们提供的服务吧。", ShadowToast.getTextOfLatestToast());
    }

    // 不选快递不能提交；选顺丰后建待付的配送单，进付款页（快递费 1200 分）
    @Test
    public void courierCreatesShipmentAndOpensPay() {
        // 已付处方详情“送药到家”，待付包裹不合并，选地址页确认默认地址，程序打开快递选择页
        Activity detail = openPaidDetail();
        tap(detail.findViewById(R.id.prescription_home_tv));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_unmerge));
        Activity addr = openStarted(AddrOptionActivity.class);
        ListView addresses = addr.findViewById(R.id.lv);
        // The picker lists the single stored address before it is confirmed.
        waitFor(() -> addresses.getAdapter().getCount() == 1);
        tap(addr.findViewById(R.id.addr_option_tv));
        ExpressDeliveryActivity activity = openStarted(ExpressDeliveryActivity.class);
        waitFor(() -> !loadingShown(activity));
        tap(activity.findViewById(R.id.option_tv));
        assertEquals("请选择快递方式", ShadowToast.getTextOfLatestToast());
        ListView list = activity.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        tapRow(list, 0);
        // The row count is taken just before the real submit, so the wait below sees exactly one
        // new shipment.
        int before = server.store().table("roomShippings").size();
        tap(activity.findViewById(R.id.option_tv));
        waitFor(() -> server.store().table("roomShippings").size() == before + 1);
        List<JsonObject> rows = server.store().table("roomShippings");
        // New rows are appended, so the last one is the shipment just created.
        JsonObject row = rows.get(rows.size() - 1);
        assertEquals("NEED_PAY", row.get("shippingStatus").getAsString());
        assertEquals("示例路100号", row.get("shippingAddress").getAsString());
        waitFor(activity::isFinishing);
        // arg2 carries the fee of the courier chosen in row 0.
        assertEquals("1200", openStarted(ExpressPayActivity.class).getIntent().getStringExtra("arg2"));
    }

    // 待支付的配送单换成邮政，后台改了快递，付款页按新的快递费
    @Test
    public void changingCourierUpdatesShipment() {
        tap(unpaidShipmentRow(openExpress()).findViewById(R.id.express_option_tv));
        ExpressDeliveryActivity activity = openStarted(ExpressDeliveryActivity.class);
        ListView list = activity.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        tapRow(list, 1);
        tap(activity.findViewById(R.id.option_tv));
        // Row 1 switches the shipment's courier to lg2, so the pay screen gets 800 in arg2 instead
        // of the first courier's 1200.
        waitFor(() -> "lg2".equals(shipping("rs2").get("logisticsId").getAsString()));
        waitFor(activity::isFinishing);
        Intent pay = openStarted(ExpressPayActivity.class).getIntent();
        assertEquals("rs2", pay.getStringExtra("arg0"));
        assertEquals("800", pay.getStringExtra("arg2"));
    }

    // 快递费为 0 时直接付清，配送单进配送中，打开配送记录的“配送中”页
    @Test
    public void zeroFeeShipsAtOnce() {
        // The fee is set to 0 before the records page loads, so the pay page reads a free
        // shipment.
        shipping("rs2").addProperty("logisticsPrice", "0");
        tap(unpaidShipmentRow(openExpress()).findViewById(R.id.express_pay_tv));
        ExpressPayActivity activity = openStarted(ExpressPayActivity.class);
        waitFor(() -> !loadingShown(activity));
        tap(activity.findViewById(R.id.pay_submit_tv));
        // With no fee the submit settles the shipment without a cashier and moves it straight to
        // SHIPPING.
        waitFor(() -> "SHIPPING".equals(shipping("rs2").get("shippingStatus").getAsString()));
        waitFor(activity::isFinishing);
        // arg0 of 1 selects the second tab of the records screen.
        assertEquals("1", openStarted(ExpressActivity.class).getIntent().getStringExtra("arg0"));
    }

    /** 处方列表页头点配送记录，跟着程序打开配送记录 */
    private ExpressActivity openExpress() {
        tap(openPrescriptions().findViewById(R.id.prescription_distribution_rl));
        return openStarted(ExpressActivity.class);
    }

    /** 配送记录“待支付”页唯一的一行（rs2） */
    private View unpaidShipmentRow(ExpressActivity activity) {
        // Only rs2 is unpaid in the stub data, so exactly one row is expected.
        waitFor(() -> tabList(activity, 0).getCount() == 1);
        return tabRow(activity, 0, 0);
    }

    // 待支付页取消配送单，后台记为取消，列表去掉这一行
    @Test
    public void cancelUnpaidShipment() {
        ExpressActivity activity = openExpress();
        tap(unpaidShipmentRow(activity).findViewById(R.id.express_cancel_tv));
        // The dialog's right-hand button is the one that goes on to cancel.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv));
        waitFor(() -> "CANCEL".equals(shipping("rs2").get("shippingStatus").getAsString()));
        // The row also leaves the list, so the page updates after the backend's reply.
        waitFor(() -> tabList(activity, 0).getCount() == 0);
    }

    // 配送中页确认收货，后台记为已收到
    @Test
    public void confirmReceiptOfShipment() {
        ExpressActivity activity = openExpress();
        tap(((TabLayout) activity.findViewById(R.id.view_pager_indicator)).getTabAt(1).view);
        // The second tab's list can be absent until that tab is shown, so null is checked before
        // the count.
        waitFor(() -> tabList(activity, 1) != null && tabList(activity, 1).getCount() == 1);
        View row = tabRow(activity, 1, 0);
        tap(row.findViewById(R.id.express_complete_tv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv));
        waitFor(() -> "COMPLATE".equals(shipping("rs1").get("shippingStatus").getAsString()));
    }
}
