/*
 * Tests online clinic booking and orders through the UI, logged in before each test. Orders are
 * seeded or cloned from oo3 in the server store, the order list is opened from the hub, and the
 * first row's buttons lead to detail or payment. Payment goes through a test-set Alipay answer and
 * then to the result page, supplement page and clinic home. Assertions compare screen text with
 * store fields such as ddzt and outpatientSupplements.
 */
package mroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import mroom.ui.activity.ChooseDepartDocActivity;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.activity.pay.PaySucceedActivity;
import mroom.ui.activity.registered.MRoomRegisterConfirmActivity;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.activity.registered.MRoomHistoryActivity;
import mroom.ui.activity.registered.MRoomRegisterDataActivity;
import mroom.ui.activity.registered.MRoomRegisterDataSucceedActivity;

/**
 * 网络门诊：确认预约与支付（从复诊选医生、医生排班来）、补充资料、我的网络门诊（列表与叫号）、
 * 订单详情与取消；付款后补资料时“跳过”回到的网络门诊首页（MRoomHomeActivity）显示当前的预约。
 */
public class VideoClinicTest extends RoomTestBase {

    @Before
    public void login() {
        loginThroughScreen();
    }

    /** 我的网络门诊里点第一行（最新的单，默认是 oo3，待就诊）的卡片，跟着程序打开订单详情 */
    private MRoomOrderDetailActivity openFirstOrderDetail() {
        return openFirstOrder(R.id.order_card, MRoomOrderDetailActivity.class);
    }

    /** 我的网络门诊第一行点“去支付” */
    private MRoomPayRegistrationActivity openFirstOrderPay() {
        return openFirstOrder(R.id.order_pay_tv, MRoomPayRegistrationActivity.class);
    }

    /** 我的网络门诊第一行点 button，跟着程序打开 cls */
    private <T extends Activity> T openFirstOrder(int button, Class<T> cls) {
        // A fresh hub and order list are opened each time, so helpers can be called more than once
        // in a test.
        RecyclerView rv = openOrders().findViewById(R.id.view_rv);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // 列表和各行的叫号都回来了再点（用户看到列表停下）
        awaitReplies();
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(button));
        return openStarted(cls);
    }

    /** 后台照 oo3 加一张单，单号 id，fields 是成对的字段名和值 */
    private JsonObject addOrder(String id, String... fields) {
        // A deep copy keeps oo3 itself unchanged while the new order inherits all of its other
        // fields.
        JsonObject order = server.store().find("onlineOrders", "ddid", "oo3").deepCopy();
        // All three id fields carry the new id so that lookups by any of them find the clone.
        for (String key : new String[]{"ddid", "id", "orderid"}) {
            order.addProperty(key, id);
        }
        // Fields are read in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // missing value.
        for (int i = 0; i < fields.length; i += 2) {
            order.addProperty(fields[i], fields[i + 1]);
        }
        // The copy is appended to the store's live table, and the list screen shows the newest
        // order in row 0.
        server.store().table("onlineOrders").add(order);
        return order;
    }

    /** 支付页选支付宝，支付宝（测试自己设的）答已付，等“支付成功” */
    private void payByAlipay(Activity pay) {
        // The pay option rows only respond once the page's order load has finished.
        waitFor(() -> !loadingShown(pay));
        tap(pay.findViewById(R.id.pay_option_zfb_rl));
        paySucceeding(pay.findViewById(R.id.pay_submit_tv));
    }

    /** 我的网络门诊列出本人的单和叫号；取消待就诊的单：“我再想想”不发，“确定取消” → 取消成功，这一行改为已退号 */
    @Test
    public void myOrdersListsOwnOrdersAndCancelsOne() {
        Activity orders = openOrders();
        RecyclerView rv = orders.findViewById(R.id.view_rv);
        // Both rows must be laid out before counting and reading row 1.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        // 新的在前：oo3（已支付），oo1（候诊中，张医生正在看 1 号）
        waitFor(() -> {
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(1);
            return row != null && "已叫到1号".equals(((TextView) row.itemView.findViewById(R.id.order_time_tv)).getText().toString());
        });
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_state_card));
        // The left button backs out of the dialog and sends nothing; the state card is then tapped
        // again for a new dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left_tv));
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_state_card));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv));
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling moves oo3 from its seeded state to ddzt "4", which the row then shows as
        // refunded.
        assertEquals("4", server.store().find("onlineOrders", "ddid", "oo3").get("ddzt").getAsString());
        waitFor(() -> {
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
            return row != null && "已退号".equals(((TextView) row.itemView.findViewById(R.id.order_state_tv)).getText().toString());
        });
    }

    /** 我的网络门诊里待支付的单（后台加一张 oo9）点“去支付”，支付宝付成功；这时后台已没有这张单，结果页说预约失败 */
    @Test
    public void payResultForUnknownBookingSaysFailed() {
        // ddzt "0" and zfzt "0" make the clone an unpaid, pending order, with 900 seconds left to
        // pay.
        JsonObject unpaid = addOrder("oo9", "ddzt", "0", "zfzt", "0", "remainTime", "900");
        MRoomPayRegistrationActivity pay = openFirstOrderPay();
        payByAlipay(pay);
        // The order is removed after payment but before the result page queries it, so the page's
        // lookup finds nothing.
        server.store().table("onlineOrders").remove(unpaid);
        PaySucceedActivity result = openStarted(PaySucceedActivity.class);
        assertEquals("oo9", result.getIntent().getStringExtra("arg1"));
        TextView state = result.findViewById(R.id.tv_state);
        waitFor(() -> "预约失败".equals(state.getText().toString()));
        // The hint shows the server's not-found message as is.
        assertEquals("挂号单不存在", ((TextView) result.findViewById(R.id.succeed_hint_tv)).getText().toString());
    }

    /** 我的网络门诊里点一张挂号费 1.1 元、用了 0.5 元优惠的单，详情的优惠后价格是 0.6元 */
    @Test
    public void orderDetailShowsPriceAfterCoupon() {
        // Worked price: a fee of 1.1 with a coupon of 0.5 must be shown as 0.6 with the 元 unit.
        addOrder("oo9", "zfzt", "0", "ghf", "1.1", "couponmoney", "0.5");
        MRoomOrderDetailActivity detail = openFirstOrderDetail();
        assertEquals("0.6元", ((TextView) detail.findViewById(R.id.order_price_out_tv)).getText().toString());
    }

    /** 我的网络门诊里挂号费 19.9 元的待支付单（后台加一张 oo8）点“去支付”，支付页应付 19.9 元 */
    @Test
    public void payPageAsksTheWholeFee() {
        addOrder("oo8", "ddzt", "0", "zfzt", "0", "remainTime", "900", "ghf", "19.9");
        MRoomPayRegistrationActivity pay = openFirstOrderPay();
        waitFor(() -> !loadingShown(pay));
        // The full fee, 19.9, is shown with no coupon or insurance taken off.
        assertEquals("19.9", ((TextView) pay.findViewById(R.id.pat_num_tv)).getText().toString());
    }

    /**
     * 回访全部 → 复诊须知 → 选就诊人（本人的医保卡）→ 选医生（张医生）→ 医生排班点第一个排班 → 确认页。
     * 没有相机和麦克风权限时先弹窗、不下单；有权限时按排班下单（取第一个空号，记进网络门诊订单、待支付）进支付页，
     * 显示医保部分与合计；我的网络门诊里这一单点“去支付”，支付页的金额相同；支付宝付成功 → 结果页
     */
    @Test
    public void bookingNeedsCameraThenIsPaidWithAlipay() {
        goOnWithMedicalCard(openPatientScreen());
        RecyclerView docs = openStarted(ChooseDepartDocActivity.class).findViewById(R.id.rc_doc);
        waitFor(() -> docs.findViewHolderForAdapterPosition(0) != null);
        tap(docs.findViewHolderForAdapterPosition(0).itemView);
        MRoomRegisterDocActivity schedule = openStarted(MRoomRegisterDocActivity.class);
        // The schedule list appears after its reply; two schemes are expected, and loading must be
        // over by then.
        waitFor(() -> schedule.findViewById(R.id.lv) != null && ((ListView) schedule.findViewById(R.id.lv)).getCount() == 2);
        assertFalse(loadingShown(schedule));
        ListView schemes = schedule.findViewById(R.id.lv);
        tapRow(schemes, 0);
        MRoomRegisterConfirmActivity confirm = openStarted(MRoomRegisterConfirmActivity.class);
        assertEquals("示例用户", ((TextView) confirm.findViewById(R.id.pat_name_tv)).getText().toString());
        tap(confirm.findViewById(R.id.registration_confirm_tv));
        // Without camera and microphone permissions, confirming shows a dialog instead of booking.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<JsonObject> orders = server.store().table("onlineOrders");
        // orders is the store's live list, so its size is read again after the second tap to see
        // the new row.
        int seeded = orders.size();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tap(confirm.findViewById(R.id.registration_confirm_tv));
        MRoomPayRegistrationActivity pay = openStarted(MRoomPayRegistrationActivity.class);
        assertEquals(seeded + 1, orders.size());
        JsonObject order = orders.get(seeded);
        // The order takes the first free number of scheme s1, "s1-1", and starts unpaid (ddzt
        // "0").
        assertEquals("s1-1", order.get("numid").getAsString());
        assertEquals("0", order.get("ddzt").getAsString());
        // 医保卡（0 开头）显示医保支付部分和合计
        assertEquals("￥0.0", ((TextView) pay.findViewById(R.id.price_yibao_tv)).getText().toString());
        assertEquals("￥10", ((TextView) pay.findViewById(R.id.price_total_tv)).getText().toString());

        // 我的网络门诊：新下的单在最前，待支付
        pay = openFirstOrderPay();
        assertEquals("￥0.0", ((TextView) pay.findViewById(R.id.price_yibao_tv)).getText().toString());
        assertEquals("￥10", ((TextView) pay.findViewById(R.id.price_total_tv)).getText().toString());
        payByAlipay(pay);
        PaySucceedActivity result = openStarted(PaySucceedActivity.class);
        // The result page is opened for the new order's ddid.
        assertEquals(order.get("ddid").getAsString(), result.getIntent().getStringExtra("arg1"));

        // 结果页去补充资料，写上描述提交 → 提交成功页（不盖加载层），点“完成”回网络门诊首页：卡片显示本人当前的预约
        // （这一单后台还没收到付款，是已预约的 oo3）
        tap(result.findViewById(R.id.succeed_tv));
        MRoomRegisterDataActivity data = openStarted(MRoomRegisterDataActivity.class);
        waitFor(() -> !loadingShown(data));
        // The description box is a layout wrapping an EditText, so write() finds the field inside
        // it.
        write(data.findViewById(R.id.max_et), "头痛三天");
        tap(data.findViewById(R.id.data_submit_tv));
        MRoomRegisterDataSucceedActivity done = openStarted(MRoomRegisterDataSucceedActivity.class);
        // The success page must not cover itself with a loading overlay.
        assertFalse(loadingShown(done));
        tap(done.findViewById(R.id.data_succeed_tv));
        MRoomHomeActivity home = openStarted(MRoomHomeActivity.class);
        waitFor(() -> home.findViewById(R.id.order_card).isShown());
        // The home card shows the current booking from the backend, oo3, since the new order's
        // payment is not recorded there; dept and doctor are joined by four spaces.
        assertEquals("心血管内科    李医生", ((TextView) home.findViewById(R.id.order_dept_tv)).getText().toString());
    }

    /** 什么都没填 → “请填写资料”；描述加一张照片 → 照片上传、资料存到这一单下，页面返回 */
    @Test
    public void supplementSavesDescriptionAndPhoto() throws Exception {
        MRoomOrderDetailActivity detail = openFirstOrderDetail();
        TextView state = detail.findViewById(R.id.order_state_tv);
        // The supplement card only appears for a waiting order once the detail reply is shown.
        waitFor(() -> "待就诊".equals(state.getText().toString())
                && detail.findViewById(R.id.order_data_card).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.order_data_card));
        MRoomRegisterDataActivity data = openStarted(MRoomRegisterDataActivity.class);
        waitFor(() -> !loadingShown(data));
        tap(data.findViewById(R.id.data_submit_tv));
        // An empty description with no photos is refused on the page.
        assertEquals("请填写资料", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = data.findViewById(R.id.rv);
        // 页面取上次填的资料，回复到了才重画图片格子；等它到了再加图
        awaitReplies();
        // One item, the add tile, means the grid is empty and ready.
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        tapRow(photos, 0);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.photo_album_tv));
        Intent pick = shadowOf(data).getNextStartedActivity();
        File jpg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        // The picked file must be uploaded to the store before its id can be attached.
        waitFor(() -> server.store().table("attachments").size() == 1);
        write(data.findViewById(R.id.max_et), "头痛三天");
        // The adapter holds the uploaded attachment id, and submitting sends these ids.
        waitFor(() -> ((mroom.ui.booking.AttachmentAdapter) photos.getAdapter()).getIds().size() == 1);
        tap(data.findViewById(R.id.data_submit_tv));
        waitFor(data::isFinishing);
        JsonObject saved = server.store().find("outpatientSupplements", "orderId", "oo3");
        // The supplement is stored under order oo3 with the description and one attachment id.
        assertEquals("头痛三天", saved.get("diseaseDescription").getAsString());
        assertEquals(1, saved.getAsJsonArray("attaIdList").size());
    }

    /** 补充资料的框（MaxEditextLayout）里写上 text */
    private static void write(ViewGroup box, String text) {
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof EditText) {
                ((EditText) box.getChildAt(i)).setText(text);
            }
        }
    }

    /**
     * 详情点“填写资料”，补充资料页点“所患疾病”一行写上“高血压”保存、提交，回到详情显示它；“我再想想”不取消；
     * “确定取消” → 取消成功，单子记为已退号（ddzt 4）
     */
    @Test
    public void orderDetailShowsSupplementAndCancels() {
        MRoomOrderDetailActivity detail = openFirstOrderDetail();
        waitFor(() -> detail.findViewById(R.id.order_data_card).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.order_data_card));
        MRoomRegisterDataActivity data = openStarted(MRoomRegisterDataActivity.class);
        waitFor(() -> !loadingShown(data));
        // The page's earlier-data reply must land before editing, or it could overwrite the
        // history text.
        awaitReplies();
        tap(data.findViewById(R.id.history_ill_ll));
        MRoomHistoryActivity history = openStarted(MRoomHistoryActivity.class);
        write(history.findViewById(R.id.max_editext_layout), "高血压");
        // Saving on the history page returns its text to the supplement page's history row.
        tap(history.findViewById(modulebase.R.id.bar_right_tv));
        TextView written = data.findViewById(R.id.history_ill_tv);
        waitFor(() -> "高血压".equals(written.getText().toString()));
        tap(data.findViewById(R.id.data_submit_tv));
        waitFor(data::isFinishing);
        assertEquals("高血压", server.store().find("outpatientSupplements", "orderId", "oo3").get("presentingComplaint").getAsString());
        TextView ill = detail.findViewById(R.id.history_ill_tv);
        // Returning from the supplement page makes the detail reload and show the saved history.
        waitFor(() -> "高血压".equals(ill.getText().toString()));

        tap(detail.findViewById(R.id.order_cancel_card));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.btn_left_tv));
        // After backing out of the cancel dialog, oo3 keeps its ddzt "1".
        assertEquals("1", server.store().find("onlineOrders", "ddid", "oo3").get("ddzt").getAsString());
        tap(detail.findViewById(R.id.order_cancel_card));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv));
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", server.store().find("onlineOrders", "ddid", "oo3").get("ddzt").getAsString());
    }
}
