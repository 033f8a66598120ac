/*
 * Drives the convenient-dispensing screens of the app end to end under Robolectric, against the
 * backend that BackendTest provides, after logging in through the login screen before every test.
 * Each private helper reaches one screen by tapping a view on the previous screen and taking the
 * Activity that the tap started. The helpers therefore chain: tips, dispensingHome, questionnaire,
 * infos, consult, confirmAfterConsult and pickupOrder. Tests assert on toasts, view text and
 * visibility, and on rows held in server.store(). A few tests call server services directly
 * through call, to make changes that no screen in these tests makes.
 */
package com.example.mbjpy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.example.mbjpy.ui.activity.BJPYAdviceActivity;
import com.example.mbjpy.ui.activity.BJPYAdviceListActivity;
import com.example.mbjpy.ui.activity.BJPYMainActivity;
import com.example.mbjpy.ui.activity.DrugInvoiceActivity;
import com.example.mbjpy.ui.activity.MDrugActivityConfirm;
import com.example.mbjpy.ui.activity.MDrugActivityConsult;
import com.example.mbjpy.ui.activity.MDrugActivityDe;
import com.example.mbjpy.ui.activity.MDrugActivityHealthInfo;
import com.example.mbjpy.ui.activity.MDrugActivityInfos;
import com.example.mbjpy.ui.activity.MDrugActivityQs;
import com.example.mbjpy.ui.activity.MDrugActivityTips;
import com.example.mbjpy.ui.activity.MDrugActivityOrder;
import com.example.mbjpy.ui.activity.MDrugActivityOrderDe;
import com.example.mbjpy.ui.activity.MDrugActivityRefund;
import com.example.mbjpy.ui.activity.PrePayActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.elvitec.pat.msupportworker.ui.activity.PdfActivityShowSign;
import lorrizo.ui.activity.address.AddrActivity;
import lorrizo.ui.activity.chooseDefault.ChoosePatRecordActivity;
import modulebase.ui.activity.MBaseWebFlyActivityPre;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.ui.activity.MainApplication;
import testsupport.BackendTest;

/**
 * 便捷配药：登录后从便捷配药首页起，按程序打开页面的方式一页页走，对着后台替身。
 */
public class ConvenientDispensingTest extends BackendTest {

    /**
     * Runs before each test. The direct service calls below read UserSession.getUser().id, which
     * relies on this login having happened.
     */
    @Before
    public void login() {
        loginThroughScreen();
    }

    /**
     * Sends a request straight to the server without going through the app. Gson's JsonParser
     * parses leniently, which accepts the unquoted keys and single-quoted values the tests write.
     * The reply is parsed again from its text, so the caller gets its own JsonObject.
     */
    private JsonObject call(String json) {
        return new JsonParser().parse(server.call(new JsonParser().parse(json).getAsJsonObject()).toString()).getAsJsonObject();
    }

    /**
     * Matches only the latest toast, so an earlier toast with the same text counts only while
     * nothing newer has been shown. The expected text is the receiver of equals, so a null latest
     * toast simply fails the check.
     */
    private void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 首页横幅“便民配药”（路由 MDrugActivityTips）打开知情同意书 */
    private Activity tips() {
        // The banner tap starts the consent page, and openStarted returns that page so later taps
        // can act on it.
        tapHomeBanner("便民配药");
        return openStarted(MDrugActivityTips.class);
    }

    /** 知情同意书勾选同意，确认 → 便捷配药首页 */
    private Activity dispensingHome() {
        Activity tips = tips();
        // The consent box must be ticked before confirm. Without it, the confirm tap only shows
        // the toast that consentMustBeTicked checks.
        tap(tips.findViewById(R.id.cb));
        tap(tips.findViewById(R.id.tv_confirm));
        return openStarted(BJPYMainActivity.class);
    }

    /** 主界面“订单”页签的“保健品订单”行 → 保健品订单 */
    private Activity orders() {
        // Tab 3 of the main screen holds the order entry rows. Each child is cast to TextView, so
        // a row of another view type would throw ClassCastException. Rows are matched by label,
        // not by position, and every row with that label gets tapped.
        ViewGroup rows = mainTab(3).findViewById(com.brivinia.fenhuangpat.R.id.order_list_ll);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("保健品订单".equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                tap(rows.getChildAt(i));
            }
        }
        return openStarted(MDrugActivityOrder.class);
    }

    /** 保健品订单右上角 → 意见反馈列表 */
    private Activity adviceList() {
        // Calls orders() again, so the feedback list is always reached by the whole path from the
        // main tab.
        tap(orders().findViewById(modulebase.R.id.bar_right_tv));
        return openStarted(BJPYAdviceListActivity.class);
    }

    /** 便捷配药首页点第一个药 → 详情点下一步 → 问卷页 */
    private Activity questionnaire() {
        // The drug list is filled after the screen opens, so the helper waits for at least one row
        // before tapping row 0.
        Activity main = dispensingHome();
        RecyclerView drugs = main.findViewById(R.id.rc_drug);
        waitFor(() -> drugs.getAdapter().getItemCount() >= 1);
        tapRow(drugs, 0);
        // On the drug details page, tv_clear is the next-step button that leads to the
        // questionnaire.
        tap(openStarted(MDrugActivityDe.class).findViewById(R.id.tv_clear));
        return openStarted(MDrugActivityQs.class);
    }

    /** 问卷答“否”“无”，提交 → 填写问诊信息页 */
    private Activity infos() {
        Activity qs = questionnaire();
        RecyclerView questions = qs.findViewById(R.id.rc_qs);
        // Answers are picked by child index inside each question's ll_options row: child 1 for
        // question 0 and child 2 for question 1. Reordering the options would change which answers
        // get sent.
        tap(((ViewGroup) row(questions, 0).findViewById(R.id.ll_options)).getChildAt(1));
        tap(((ViewGroup) row(questions, 1).findViewById(R.id.ll_options)).getChildAt(2));
        // Submitting with both questions answered gets past the check that
        // everyQuestionNeedsAnAnswer exercises.
        tap(qs.findViewById(R.id.tv_clear));
        return openStarted(MDrugActivityInfos.class);
    }

    /** 问诊信息页：在就诊人选择页点第 position 位，选第一个确诊疾病，提交 → 问诊页 */
    private Activity consult(Activity infos, int position) {
        // The person row opens the patient picker, which must list exactly three records before a
        // row is tapped. Position 0 gives 示例用户 in later checks. Position 1 gives 示例家属, whose id
        // reaches the stored consult as pat2.
        tap(infos.findViewById(R.id.rl_person));
        Activity picker = openStarted(ChoosePatRecordActivity.class);
        RecyclerView pats = picker.findViewById(app.patcard.R.id.rc_data);
        waitFor(() -> pats.getAdapter() != null && pats.getAdapter().getItemCount() == 3);
        tap(row(pats, position).findViewById(app.patcard.R.id.iv));
        // The picker finishing shows that the choice went back to the info page.
        assertTrue(picker.isFinishing());
        // Selects the first confirmed disease by its name view. Submitting then needs both a
        // patient and a disease.
        tap(row(infos.findViewById(R.id.rc_disease), 0).findViewById(R.id.tv_name));
        tap(infos.findViewById(R.id.tv_clear));
        return openStarted(MDrugActivityConsult.class);
    }

    /** 问诊页轮询到问诊结束（显示处方失效时间，底部下单栏出来；结束前下单栏不显示） */
    private void consultEnds(Activity consult) {
        // The buy button must be hidden while the consultation is still open.
        TextView invalid = consult.findViewById(R.id.tv_invalid_time);
        assertFalse(consult.findViewById(R.id.tv_buy).isShown());
        // Each check runs the main looper forward by three seconds, so the page's polling requests
        // get to run. The wait ends when the label starts with the expiry prefix.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return invalid.getText().toString().startsWith("处方失效时间");
        });
        // getVisibility checks the flag the page set on the bottom bar once the consultation
        // ended.
        assertEquals(View.VISIBLE, consult.findViewById(R.id.ll_bottom).getVisibility());
    }

    /** 问诊结束后点购买，进确认订单页 */
    private Activity confirmAfterConsult() {
        // Always uses patient position 0, the account holder.
        Activity consult = consult(infos(), 0);
        consultEnds(consult);
        tap(consult.findViewById(R.id.tv_buy));
        return openStarted(MDrugActivityConfirm.class);
    }

    /** 问诊结束后下单，自提，要公司的电子发票（发票页填公司名称、税号、邮箱），提交 → 付款页（订单待支付） */
    private PrePayActivity pickupOrder() {
        Activity confirm = confirmAfterConsult();
        // Waits for the two hospitals before choosing pickup. Without pickup or an address, submit
        // only toasts, as pickupOrderIsPlacedAndPaid shows.
        RecyclerView hospitals = confirm.findViewById(R.id.rc_hos);
        waitFor(() -> hospitals.getAdapter().getItemCount() == 2);
        tap(confirm.findViewById(R.id.rb_self));
        // rb_yes turns the invoice on, and the invoice row then opens the invoice form.
        tap(confirm.findViewById(R.id.rb_yes));
        tap(confirm.findViewById(R.id.rl_invoice));
        Activity invoice = openStarted(DrugInvoiceActivity.class);
        // tv_company switches the form to a company title. The three values typed here are the
        // ones refundNeedsAReason later reads back from the order details.
        tap(invoice.findViewById(R.id.tv_company));
        ((EditText) invoice.findViewById(R.id.et_name)).setText("示例科技有限公司");
        ((EditText) invoice.findViewById(R.id.et_number)).setText("91330100MA2B000001");
        ((EditText) invoice.findViewById(R.id.et_email)).setText("invoice@example.com");
        tap(invoice.findViewById(R.id.tv_confirm));
        // The form finishing hands its entries back to the confirm page before submit.
        assertTrue(invoice.isFinishing());
        tap(confirm.findViewById(R.id.tv_submit));
        return openStarted(PrePayActivity.class);
    }

    /** 问诊结束后点开方那条消息 → 处方详情，点标题栏“原始处方”；用户已允许管理所有文件 */
    private void tapOriginalPrescription() {
        Activity consult = consult(infos(), 0);
        consultEnds(consult);
        RecyclerView msgs = consult.findViewById(R.id.rc_msg);
        // Row 2 of the four messages is the prescription. Its web page has an
        // original-prescription button in the bar's right text.
        tapRow(msgs, 2);
        tap(openStarted(MBaseWebFlyActivityPre.class).findViewById(modulebase.R.id.bar_right_tv));
        // The PDF viewer is started but not created until the caller's openStarted. So adding the
        // external dir, mapping this app's uid to its package, and granting
        // MANAGE_EXTERNAL_STORAGE all happen before the viewer starts up.
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** 保健品订单，等列表有 n 行 */
    private RecyclerView orderList(int n) {
        // Each call walks the path to the order list again through orders().
        RecyclerView orders = orders().findViewById(R.id.rc_date);
        waitFor(() -> orders.getAdapter().getItemCount() == n);
        return orders;
    }

    @Test
    public void consentMustBeTicked() {
        Activity a = tips();
        // The confirm tap is made with the consent box unticked, and only the latest toast is
        // checked.
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("阅读并同意此知情同意书才能进行下一步", ShadowToast.getTextOfLatestToast());
    }

    // 药品列出来；购物车是空的时没有下单栏（价格和提交都不显示）；点“星城院区”页签列出那里的药
    @Test
    public void productsListAndEmptyCartHasNoOrderBar() {
        Activity a = dispensingHome();
        RecyclerView drugs = a.findViewById(R.id.rc_drug);
        // The adapter can still be null right after the page opens, so both conditions are
        // checked.
        waitFor(() -> drugs.getAdapter() != null && drugs.getAdapter().getItemCount() >= 1);
        // 购物车的回复填上选中金额时按列表藏起下单栏
        TextView price = a.findViewById(R.id.rl_bottom).findViewById(R.id.tv_price);
        waitFor(() -> "\uffe50.00".equals(price.getText().toString()));
        assertFalse(a.findViewById(R.id.tv_submit).isShown());
        // rl_hos2 is the second hospital tab. findViewHolderForAdapterPosition returns null until
        // row 0 is laid out, hence the null check before reading the name.
        tap(a.findViewById(R.id.rl_hos2));
        waitFor(() -> {
            RecyclerView.ViewHolder first = drugs.findViewHolderForAdapterPosition(0);
            return first != null && "阿司匹林肠溶片".equals(((TextView) first.itemView.findViewById(R.id.tv_name)).getText().toString());
        });
    }

    @Test
    public void everyQuestionNeedsAnAnswer() {
        Activity a = questionnaire();
        // Submitting with no answers stops at the first question and names it in the toast.
        tap(a.findViewById(R.id.tv_clear));
        assertEquals("请回答问题：是否对本品成分过敏？", ShadowToast.getTextOfLatestToast());
    }

    // 没选就诊人不能提交；健康信息页勾的选项写回问诊信息页；在选择页点的家属成为问诊的就诊人
    @Test
    public void patientIsPickedInThePicker() {
        Activity infos = infos();
        // Submitting before any patient is chosen only toasts.
        tap(infos.findViewById(R.id.tv_clear));
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());
        tap(infos.findViewById(R.id.rl_health));
        Activity health = openStarted(MDrugActivityHealthInfo.class);
        // Ticks child 0 of the first health question. On submit, its text is written into
        // tv_health on the info page, which is still alive underneath.
        tap(((ViewGroup) row(health.findViewById(R.id.rc_qs), 0).findViewById(R.id.ll_options)).getChildAt(0));
        tap(health.findViewById(R.id.tv_clear));
        assertEquals("正常肝功能", ((TextView) infos.findViewById(R.id.tv_health)).getText().toString());
        // Position 1 picks the second record. Both the name shown on the info page and
        // userCommonPatId in the first stored bjpyConsults row come from that pick.
        consult(infos, 1);
        assertEquals("示例家属", ((TextView) infos.findViewById(R.id.tv_person)).getText().toString());
        assertEquals("pat2", server.store().table("bjpyConsults").get(0).get("userCommonPatId").getAsString());
    }

    // 问诊没结束时没有下单栏；轮询到结束，4 条消息各一行，“下单”进确认页
    @Test
    public void consultPollsUntilFinishedThenOrders() throws Exception {
        Activity a = consult(infos(), 0);
        consultEnds(a);
        RecyclerView msgs = a.findViewById(R.id.rc_msg);
        assertEquals(4, msgs.getAdapter().getItemCount());
        // 开方那条消息 → 处方详情：载入替身给的处方网页（这次问诊的就诊人、疾病、药品）；标题栏“原始处方”打开处方原件（PDF）
        tapRow(msgs, 2);
        Activity web = openStarted(MBaseWebFlyActivityPre.class);
        assertEquals("处方详情", ((TextView) web.findViewById(modulebase.R.id.bar_title_tv)).getText().toString());
        // The WebView's last loaded URL is downloaded again with java.net.URL, so the check reads
        // the HTML the server sends. The whole HTML is the failure message.
        String page = shadowOf((WebView) web.findViewById(modulebase.R.id.web_view)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("就诊人：示例用户") && html.contains("诊断：高血压") && html.contains("Rp：苯磺酸氨氯地平片 x1盒"));
        }
        TextView original = web.findViewById(modulebase.R.id.bar_right_tv);
        assertEquals("原始处方", original.getText().toString());
        tap(original);
        // The viewer's intent carries the title in extra arg1 and the file URL in arg0. The first
        // four bytes of the download must be %PDF; ISO-8859-1 maps each byte to one char.
        Intent pdf = shadowOf(web).getNextStartedActivity();
        assertEquals(PdfActivityShowSign.class.getName(), pdf.getComponent().getClassName());
        assertEquals("原始处方", pdf.getStringExtra("arg1"));
        try (InputStream in = new URL(pdf.getStringExtra("arg0")).openStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4), StandardCharsets.ISO_8859_1));
        }
        // The consultation page is still alive under the web pages, so its buy button still starts
        // the confirm page.
        tap(a.findViewById(R.id.tv_buy));
        openStarted(MDrugActivityConfirm.class);
    }

    // 处方原件下载下来交给查看器后，加载框收起（没有提示）
    @Test
    public void originalPrescriptionLeavesNoLoadingDialog() {
        tapOriginalPrescription();
        // Toasts are reset after setup, so the count below only sees toasts from the viewer's
        // download.
        ShadowToast.reset();
        openStarted(PdfActivityShowSign.class);
        // The latest dialog after the viewer opens is its loading dialog. Once it closes, zero
        // toasts means the download ended without an error message.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // 没有网络时打开处方原件：提示下载失败，加载框收起
    @Test
    public void originalPrescriptionWithoutNetworkSaysSo() {
        tapOriginalPrescription();
        // Stopping the server after setup makes the viewer's download fail. The dialog must be
        // closed by the time the failure toast appears.
        server.stop();
        openStarted(PdfActivityShowSign.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitToast("文件下载失败");
        assertFalse(loading.isShowing());
    }

    // 快递要地址；自提下单进付款页（有效期是时间）；替身收银台默认未付 → “支付失败”，设为已付 → “支付成功”，进我的订单
    @Test
    public void pickupOrderIsPlacedAndPaid() throws Exception {
        Activity confirm = confirmAfterConsult();
        // With neither pickup nor an address chosen, submit only toasts.
        tap(confirm.findViewById(R.id.tv_submit));
        assertEquals("请选择配送地址", ShadowToast.getTextOfLatestToast());
        RecyclerView hospitals = confirm.findViewById(R.id.rc_hos);
        waitFor(() -> hospitals.getAdapter().getItemCount() == 2);
        RecyclerView drugs = confirm.findViewById(R.id.rc_drug);
        waitFor(() -> drugs.getAdapter().getItemCount() == 1);
        // The single drug row shows the consultation's patient.
        assertEquals("示例用户", ((TextView) row(drugs, 0).findViewById(R.id.tv_pat)).getText().toString());
        tap(confirm.findViewById(R.id.rb_self));
        tap(confirm.findViewById(R.id.tv_submit));
        PrePayActivity a = openStarted(PrePayActivity.class);
        // Right after submit, the first stored order has status "0", before any payment.
        assertEquals("0", server.store().table("bjpyOrders").get(0).get("status").getAsString());
        String valid = ((TextView) a.findViewById(modulebase.R.id.tv_valid_time)).getText().toString();
        // The label is the five-character prefix 有效期至： followed by a yyyy-MM-dd HH:mm time.
        // substring(5) drops the prefix. That format sorts as text in time order, so a positive
        // compareTo means the deadline is after now.
        assertTrue(valid, valid.matches("有效期至：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertTrue(valid, valid.substring(5).compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) > 0);

        // payString is private and filled from a reply, so reflection is used to wait until it is
        // non-null before paying.
        Field payString = PrePayActivity.class.getDeclaredField("payString");
        payString.setAccessible(true);
        waitFor(() -> {
            try {
                return payString.get(a) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // With no status set, the PayTask hook gives the failure toast. With 9000 set, the same
        // tap gives success. The finally block clears the hook even if a wait fails.
        try {
            tap(a.findViewById(modulebase.R.id.tv_pay));
            waitToast("支付失败");
            PayTask.setResultStatusForTest("9000");
            tap(a.findViewById(modulebase.R.id.tv_pay));
            waitToast("支付成功");
        } finally {
            PayTask.setResultStatusForTest(null);
        }
        // One more second on the looper lets the page act after the success toast and start the
        // order list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        openStarted(MDrugActivityOrder.class);
    }

    // 快递选了收货地址，合计加上运费（药 32.50 + 运费 10）；改成自提后合计只剩药费
    @Test
    public void pickupTotalLeavesOutTheFreight() {
        Activity confirm = confirmAfterConsult();
        TextView total = confirm.findViewById(R.id.tv_total_price);
        tap(confirm.findViewById(R.id.rl_address));
        // The address screen lists one address. Tapping its content returns it, and the total
        // becomes 32.50 + 10.00 = 42.50.
        ListView addresses = openStarted(AddrActivity.class).findViewById(R.id.lv);
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
        tap(addresses.getChildAt(0).findViewById(R.id.ll_content));
        waitFor(() -> "\uffe542.50".equals(total.getText().toString()));
        // Switching to pickup recomputes the total at once, with no wait: 42.50 minus the 10.00
        // freight leaves 32.50.
        tap(confirm.findViewById(R.id.rb_self));
        assertEquals("\uffe532.50", total.getText().toString());
    }

    // 已付（待发货）的订单不在“待付款”页签，在“待发货”页签点开详情，下单时填的发票在上面；申请退款，没写原因 → 提示
    @Test
    public void refundNeedsAReason() {
        pickupOrder();
        // 收银台替身不通知后台：订单按挂账付上（后台记为待发货）
        String orderId = server.store().table("bjpyOrders").get(0).get("id").getAsString();
        // Marks the first stored order paid by calling the prepay service with the ONACCOUNT
        // provider and the logged-in user's id.
        call("{service:'smarthos.bjpy.order.prepay',orderId:'" + orderId + "',payProvider:'ONACCOUNT',loginUserId:'" + UserSession.getUser().id + "'}");
        Activity list = orders();
        RecyclerView orders = list.findViewById(R.id.rc_date);
        waitFor(() -> orders.getAdapter().getItemCount() == 1);
        // rl_pay, the awaiting-payment tab, now lists nothing. rl_send, the awaiting-shipment tab,
        // lists the order.
        tap(list.findViewById(R.id.rl_pay));
        waitFor(() -> orders.getAdapter().getItemCount() == 0);
        tap(list.findViewById(R.id.rl_send));
        waitFor(() -> orders.getAdapter().getItemCount() == 1);
        // The invoice shown in the details must equal what pickupOrder typed. Its content reads
        // 药品明细.
        tap(row(orders, 0).findViewById(R.id.tv_order_number));
        Activity details = openStarted(MDrugActivityOrderDe.class);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_invoice).getVisibility());
        assertEquals("示例科技有限公司", ((TextView) details.findViewById(R.id.tv_invoice_title)).getText().toString());
        assertEquals("91330100MA2B000001", ((TextView) details.findViewById(R.id.tv_identification_number)).getText().toString());
        assertEquals("药品明细", ((TextView) details.findViewById(R.id.tv_invoice_content)).getText().toString());
        assertEquals("invoice@example.com", ((TextView) details.findViewById(R.id.tv_email)).getText().toString());
        tap(details.findViewById(R.id.tv_refund));
        Activity a = openStarted(MDrugActivityRefund.class);
        // Submitting the refund form with no reason only toasts.
        tap(a.findViewById(R.id.tv_clear));
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
    }

    // 看着待支付订单的详情时会话结束了（下线推送清掉用户），点去支付：付款页提示重新登录，不崩
    @Test
    public void payAfterTheSessionEndedAsksToLogInAgain() {
        pickupOrder();
        tap(row(orderList(1), 0).findViewById(R.id.tv_order_number));
        Activity details = openStarted(MDrugActivityOrderDe.class);
        // Clearing both the user and the API token ends the session while the details are open.
        // The pay tap still starts the pay page, which must toast rather than fail.
        MainApplication.getInstance().setUser(null);
        ApiUrls.setToken(null);
        tap(details.findViewById(R.id.tv_pay));
        openStarted(PrePayActivity.class);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    // 待支付的订单在保健品订单里删除：确认框写着“取消”“确定”，点确定后订单没了
    @Test
    public void unpaidOrderIsDeletedAfterConfirm() {
        pickupOrder();
        RecyclerView orders = orderList(1);
        // The delete confirmation is the latest dialog, with cancel on the left button and confirm
        // on the right.
        tap(row(orders, 0).findViewById(R.id.tv_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) dialog.findViewById(modulebase.R.id.btn_left_tv)).getText().toString());
        TextView ok = dialog.findViewById(modulebase.R.id.btn_right_tv);
        assertEquals("确定", ok.getText().toString());
        tap(ok);
        // After confirming, both the list and the server's bjpyOrders table must be empty.
        waitFor(() -> orders.getAdapter().getItemCount() == 0);
        assertTrue(server.store().table("bjpyOrders").isEmpty());
    }

    @Test
    public void feedbackNeedsTypeSceneAndText() {
        // The feedback list's right bar text opens the form. Its type and scene lists must load
        // two and three rows before anything is tapped.
        tap(adviceList().findViewById(modulebase.R.id.bar_right_tv));
        Activity a = openStarted(BJPYAdviceActivity.class);
        RecyclerView types = a.findViewById(R.id.rc_data1);
        RecyclerView scenes = a.findViewById(R.id.rc_data2);
        waitFor(() -> types.getAdapter().getItemCount() == 2 && scenes.getAdapter().getItemCount() == 3);
        // Missing fields are reported in order: type, then scene, then text. Each step fills in
        // one more field and submits again.
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        tap(row(types, 0).findViewById(R.id.tv_name));
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择业务场景", ShadowToast.getTextOfLatestToast());

        tap(row(scenes, 0).findViewById(R.id.tv_name));
        tap(a.findViewById(R.id.tv_confirm));
        assertEquals("请输入问题或建议", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_advice)).setText("配送太慢");
        tap(a.findViewById(R.id.tv_confirm));
        // Success is checked on the server, by polling the user's advice list until it holds one
        // entry.
        waitFor(() -> call("{service:'smarthos.bjpy.advice.list',loginUserId:'" + UserSession.getUser().id + "'}").getAsJsonArray("list").size() == 1);
    }

}
