/*
 * Drives the registration screens under Robolectric against the server's store. It covers booking
 * by department schedule or by doctor, confirming, paying, listing, detailing and cancelling
 * orders, plus the disease-control and work-injury flows. Inherited helpers such as book, start,
 * tomorrow and paySucceeding create orders and screens. Local helpers pick schedule rows by state,
 * find order rows by id and seed free schedules. Several tests call book more than once, so stored
 * orders build up within a test and later row counts depend on how many bookings came before. Each
 * started intent is consumed in order through next, and the captured intent is often used to start
 * the following screen.
 */
package mhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import mhos.net.res.registered.GhBespeakList;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.activity.gs.HosRegisterConfirmActivityGS;
import mhos.ui.activity.gs.HospitaOptionlGSActivity;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.order.RegisteredOrderDetailsActivity;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.pay.HosRegisterPayNewActivity;
import mhos.ui.activity.registered.HosRegisterConfirmActivity;
import mhos.ui.activity.registered.HosRegisterConfirmActivity2222;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.activity.registered.HosRegisterDeptActivity2222;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.activity.registered.HosRegisterTakeActivity;
import mhos.ui.bean.PayParams;
import mhos.ui.bean.RegisterInfo;
import modulebase.ui.activity.MainApplication;

/**
 * 挂号：按科室排班、按医生、确认下单、挂号费与预约结果、我的挂号、疾控门诊、工伤挂号，按程序打开的方式启动界面，对着后台替身
 */
public class HosRegisterScreensTest extends HosTestBase {

    /**
     * Consumes exactly one started intent and fails on a class mismatch. When nothing was started,
     * it fails because the intent is null.
     */
    private Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 排班列表里第一个 schstate 为 want（或不为 "0"）的行 */
    private static int scheme(ListView lv, boolean open) {
        for (int i = 0; i < rows(lv); i++) {
            // Compares each row's schstate with "0" against open. For example, states 1,0,0 return
            // index 1 when open is true and index 0 when open is false.
            if ("0".equals(((WsScheme) lv.getAdapter().getItem(i)).getSchstate()) == open) {
                return i;
            }
        }
        // Throwing here makes a missing open or full slot in the data fail clearly rather than
        // tapping a wrong row.
        throw new AssertionError("no scheme open=" + open);
    }

    /**
     * 医生页的排班页签点有号的一班 → 科室排班（医院名、排班日期），约满的时段有提示；有号的时段 → 号源弹窗（号、日期、预计时间）
     * → 确认页带着选中的号，就诊卡到了后不再盖着加载层
     */
    @Test
    public void bookByDeptSchedule() {
        ListView schemes = deptPage(1);
        tapRow(schemes, scheme(schemes, true));
        HosRegisterDeptActivity a = openStarted(HosRegisterDeptActivity.class);
        ListView lv = list(a, R.id.lv);
        // Three schedule rows load, including at least one open and one full slot, since scheme is
        // called for both.
        waitFor(() -> rows(lv) == 3);
        assertEquals("示例市第一人民医院", text(a.getWindow().getDecorView(), R.id.dept_hos_name_tv));
        // The open slot's time text begins with tomorrow's date in the shared helper's format.
        assertTrue(text(lv.getAdapter().getView(scheme(lv, true), null, lv), R.id.scheme_time_tv).startsWith(tomorrow()));
        // Tapping a full slot only shows a toast and starts nothing, so the next tap is still on
        // this activity.
        tapRow(lv, scheme(lv, false));
        assertEquals("该时段的号源不可预约", ShadowToast.getTextOfLatestToast());
        tapRow(lv, scheme(lv, true));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView numbers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.number_lv);
        // The first number row reads number 1, a date, and 08:00, separated by three spaces; \S+
        // accepts any date text.
        assertTrue(text(numbers.getAdapter().getView(0, null, numbers), R.id.time_tv).matches("1号   \\S+   08:00"));
        pickFirstNumber();
        HosRegisterConfirmActivity c = openStarted(HosRegisterConfirmActivity.class);
        RegisterInfo info = (RegisterInfo) c.getIntent().getSerializableExtra("bean");
        assertTrue(info.resNum.numid.endsWith("-1"));
        // The number id is the schedule id with -1 appended, which shows the first number of the
        // chosen schedule was carried in the bean.
        assertEquals(info.scheme.schid + "-1", info.resNum.numid);
        waitFor(() -> "0100012345".equals(text(c.getWindow().getDecorView(), R.id.pat_card_id_tv)));
        // The loading check runs only after the card has appeared, so it tests the state after the
        // card request has finished.
        assertFalse(loadingShown(c.getWindow().getDecorView()));
    }

    /** 科室的医生页签里点名为 name 的医生，打开他的挂号页 */
    private HosRegisterDocActivity doctor(String name) {
        ListView docs = deptPage(0);
        // The loop does not stop at a match, so duplicate names would start more than one
        // activity.
        for (int i = 0; i < rows(docs); i++) {
            if (name.equals(((YyghYyysVo) docs.getAdapter().getItem(i)).ysxm)) {
                tapRow(docs, i);
            }
        }
        return openStarted(HosRegisterDocActivity.class);
    }

    /** 科室医生页签点张医生 → 擅长、排班 → 取号 → 确认页带着选中的号（与科室流程同一字段）；“在线咨询”打开他的名片 */
    @Test
    public void bookByDoctorPage() {
        HosRegisterDocActivity a = doctor("张医生");
        View root = a.getWindow().getDecorView();
        waitFor(() -> "高血压、冠心病".equals(text(root, R.id.doc_goods_tv)));
        // The lv view may not exist until the schedule tab is inflated, so the poll null-checks it
        // before counting rows.
        waitFor(() -> a.findViewById(R.id.lv) != null && rows(a.findViewById(R.id.lv)) == 2);
        ListView lv = a.findViewById(R.id.lv);
        tapRow(lv, scheme(lv, true));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        pickFirstNumber();
        RegisterInfo info = (RegisterInfo) next(a, HosRegisterConfirmActivity.class).getSerializableExtra("bean");
        // The first number of schedule s1 becomes s1-1, the same numid form as in the department
        // flow.
        assertEquals("s1-1", info.resNum.numid);
        assertEquals("张医生", info.getDocName());

        tap(a.findViewById(R.id.hos_doc_consult_tv));
        // The consult tap starts the card screen asynchronously, so peek waits without consuming
        // the intent that next then checks.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent card = next(a, MainApplication.getInstance().getActivityClass("MDocCardActivity"));
        // arg0 carries the doctor's id, d1.
        assertEquals("d1", card.getStringExtra("arg0"));
    }

    /** 按医生挂号的错误路径：李医生没有排班 → 空页“暂无排班信息”；没开通在线咨询 → 提示；未登录时取号 → “请登录”并去登录 */
    @Test
    public void doctorWithoutScheduleOrConsult() {
        HosRegisterDocActivity a = doctor("李医生");
        waitFor(() -> a.findViewById(R.id.empty_tv) != null && a.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        assertEquals("暂无排班信息", text(a.getWindow().getDecorView(), R.id.empty_tv));
        tap(a.findViewById(R.id.hos_doc_consult_tv));
        waitFor(() -> "该医生未开通在线咨询".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the user before opening the second doctor makes number picking reach the login
        // check instead of the confirm page.
        MainApplication.getInstance().setUser(null);
        HosRegisterDocActivity out = doctor("张医生");
        waitFor(() -> out.findViewById(R.id.lv) != null && rows(out.findViewById(R.id.lv)) == 2);
        ListView lv = out.findViewById(R.id.lv);
        tapRow(lv, scheme(lv, true));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        pickFirstNumber();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // The login screen's class is looked up by name through MainApplication, as the card
        // screen's was.
        next(out, MainApplication.getInstance().getActivityClass("MAccountLoginActivity"));
    }

    /** 确认挂号（本人的卡）→ 挂号单存下选中的号，打开这张单的支付页（“我的挂号”列出它见 myOrdersPayAndCancel） */
    @Test
    public void confirmStoresOrder() {
        Intent pay = book("s1");
        // No order exists before this booking, so exactly one stored order is expected.
        List<JsonObject> orders = server.store().table("hosOrders");
        assertEquals(1, orders.size());
        assertEquals("s1-1", orders.get(0).get("numid").getAsString());
        // The pay intent's PayParams orderId matches the stored id, which links the payment page
        // to this order.
        assertEquals(orders.get(0).get("id").getAsString(), orderId(pay));
    }

    private static String orderId(Intent pay) {
        return ((PayParams) pay.getSerializableExtra("bean")).orderId;
    }

    /** 医院 01001 科室 deptid 明天的免挂号费排班 schid（一个号） */
    private void freeScheme(String schid, String deptid, String deptname) {
        // Adds a row to hosSchemes: hospital 01001, dayOffset 1 for tomorrow, regfee "0" so it is
        // free, and numcount "1" so only one number exists, f1-1 when schid is f1.
        JsonObject sc = new JsonObject();
        sc.addProperty("schid", schid);
        sc.addProperty("orgid", "01001");
        sc.addProperty("deptid", deptid);
        sc.addProperty("deptname", deptname);
        sc.addProperty("dayOffset", 1);
        sc.addProperty("ampm", "1");
        sc.addProperty("regfee", "0");
        sc.addProperty("numcount", "1");
        server.store().table("hosSchemes").add(sc);
    }

    /** 我的“我的挂号” */
    private RegisteredOrderActivity myOrders() {
        tap(mainTab(4).findViewById(R.id.my_registration_tv));
        return openStarted(RegisteredOrderActivity.class);
    }

    /** 我的挂号里 id 那一行（滚到用户看得到） */
    private static View orderRow(ListView lv, String id) {
        // Walks every adapter position, headers included; the instanceof check skips any item that
        // is not a GhBespeakList.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof GhBespeakList && id.equals(((GhBespeakList) item).id)) {
                return shown(lv, i);
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** 收费的单待支付，“去支付”带着费用和剩余时间进支付页；免费的单下单即预约，“取消”先问“是否取消挂号？”，确认后该行为“已取消” */
    @Test
    public void myOrdersPayAndCancel() {
        // One paid and one free order are booked, so the list should show two rows.
        String unpaid = orderId(book("s1"));
        freeScheme("f1", "101", "心血管内科");
        String free = orderId(book("f1"));
        RegisteredOrderActivity a = myOrders();
        ListView lv = list(a, R.id.lv);
        waitFor(() -> rows(lv) == 2);
        tap(orderRow(lv, unpaid).findViewById(R.id.order_type_pay_tv));
        PayParams pay = (PayParams) next(a, HosPayRegistrationActivity.class).getSerializableExtra("bean");
        assertEquals(unpaid, pay.orderId);
        // For this unpaid order, the pay screen receives a fee of 10 and a 900-second countdown
        // from the list.
        assertEquals("10", pay.payFee);
        assertEquals(900, pay.countdownSeconds);

        View booked = orderRow(lv, free);
        assertEquals("已预约", text(booked, R.id.order_state_tv));
        // A booked free order hides the book-again button.
        assertEquals(View.GONE, booked.findViewById(R.id.order_type_again_tv).getVisibility());
        tap(booked.findViewById(R.id.order_type_cancel_tv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("是否取消挂号？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msg_tv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv));
        // orderRow is called again on each poll, so the check reads the row as rebound after the
        // cancel, not the stale view.
        waitFor(() -> orderRow(lv, free).findViewById(R.id.order_type_cancel_tv).getVisibility() == View.GONE);
        assertEquals("已取消", text(orderRow(lv, free), R.id.order_state_tv));
    }

    /** 我的挂号开着时再挂一个号 → 列表从头重载，列出两张单（原先追加下一页，新单不见） */
    @Test
    public void myOrdersReloadAfterBooking() {
        book("s1");
        ListView lv = list(myOrders(), R.id.lv);
        // The list stays open while the second booking is made, so it must reload by itself to
        // reach two rows.
        waitFor(() -> rows(lv) == 1);
        freeScheme("f1", "101", "心血管内科");
        String free = orderId(book("f1"));
        waitFor(() -> rows(lv) == 2);
        // orderRow throws if the new free order is missing, so this call is the assertion.
        orderRow(lv, free);
    }

    /**
     * 我的挂号 → 详情（就诊日期）；拨打热线只拨号，挂号仍是已预约；之后取消按钮问“是否取消挂号？”，确认后显示“已取消”
     */
    @Test
    public void orderDetailsHotlineThenCancel() {
        freeScheme("f1", "101", "心血管内科");
        String id = orderId(book("f1"));
        RegisteredOrderActivity list = myOrders();
        ListView lv = list(list, R.id.lv);
        waitFor(() -> rows(lv) == 1);
        // Skips the header views so the position points at the first order.
        tapRow(lv, lv.getHeaderViewsCount());
        Intent details = next(list, RegisteredOrderDetailsActivity.class);
        assertEquals(id, details.getStringExtra("arg0"));

        RegisteredOrderDetailsActivity d = start(RegisteredOrderDetailsActivity.class, details);
        View root = d.getWindow().getDecorView();
        waitFor(() -> "已预约".equals(text(root, R.id.order_state_tv)));
        // 就诊人的年龄、性别按证件号（1990 年生的男性），证件号和手机号是就诊人的
        assertTrue(text(root, R.id.order_pat_tv), text(root, R.id.order_pat_tv).matches(self.commpatName + " +[1-9]\\d*岁 +男"));
        assertEquals(self.commpatIdcard, text(root, R.id.order_pat_number_tv));
        assertEquals(self.commpatMobile, text(root, R.id.order_pat_phone_tv));
        assertTrue(text(root, R.id.order_time_tv).startsWith(tomorrow()));
        tap(d.findViewById(R.id.doc_help_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv) != null // 载入框也是对话框
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msg_tv).contains("0571-88888888"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv));
        // Confirming the hotline only opens the dialer; the order stays booked, so the cancel
        // button is still visible.
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, d.findViewById(R.id.order_type_cancel_tv).getVisibility());

        tap(d.findViewById(R.id.order_type_cancel_tv));
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("是否取消挂号？", text(prompt, R.id.msg_tv));
        tap(prompt.findViewById(R.id.btn_right_tv));
        waitFor(() -> "已取消".equals(text(root, R.id.order_state_tv)));
    }

    /** 10 元挂号费 → 向医院要支付串（订单仍待支付，预约结果页说未支付）；免费的单在支付页提交即预约，打开的结果页给出就诊提示 */
    @Test
    public void payThenBookingResult() {
        Intent pay = book("s1");
        String id = orderId(pay);
        // Starts the pay screen from book's intent, so it carries this order's PayParams.
        HosPayRegistrationActivity p = start(HosPayRegistrationActivity.class, pay);
        tap(p.findViewById(R.id.pay_submit_tv));
        List<JsonObject> attempts = server.store().table("hosPayAttempts");
        waitFor(() -> attempts.size() == 1);
        assertEquals("BOOK", attempts.get(0).get("biz").getAsString());
        // The payment app is not available under test, so the order stays unpaid and a toast says
        // so.
        waitFor(() -> "支付宝不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // 支付宝答付成功，付款页打开这张单的预约结果页；医院还没收到到账通知，结果页说未支付
        paySucceeding(p.findViewById(R.id.pay_submit_tv));
        HosRegisterTakeActivity t = openStarted(HosRegisterTakeActivity.class);
        assertEquals(id, t.getIntent().getStringExtra("arg0"));
        waitFor(() -> text(t.getWindow().getDecorView(), R.id.tv_tips).contains("未支付"));
        freeScheme("f1", "101", "心血管内科");
        // The free order's pay screen books on submit and opens the result page directly.
        tap(start(HosPayRegistrationActivity.class, book("f1")).findViewById(R.id.pay_submit_tv));
        HosRegisterTakeActivity freeResult = openStarted(HosRegisterTakeActivity.class);
        waitFor(() -> text(freeResult.getWindow().getDecorView(), R.id.tv_tips).endsWith("请凭预约记录到相关科室就诊"));
    }

    /** 支付页的倒计时（5 分钟）走完再付 → “支付超时请重新预约”，不向医院要支付串 */
    @Test
    public void payAfterCountdownIsRefused() {
        HosPayRegistrationActivity p = start(HosPayRegistrationActivity.class, book("s1"));
        // Advancing the main looper by 300 seconds runs every callback the countdown has posted
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        tap(p.findViewById(R.id.pay_submit_tv));
        assertEquals("支付超时请重新预约", ShadowToast.getTextOfLatestToast());
        // No recorded attempt shows the timeout check blocks the request to the hospital.
        assertEquals(0, server.store().table("hosPayAttempts").size());
    }

    /** 首页“疾控”图标 → 填本人资料、选人员类型提交 → 疾控门诊（01001 的 42908）排班 → 点有号的时段自动取第一个号 → 确认页 */
    @Test
    public void diseaseClinicTakesFirstNumber() {
        View icon = mainTab(0).findViewById(dranodor.R.id.iv_disease);
        waitFor(icon::isShown);
        tap(icon);
        // The form's class comes from MainApplication by name and is narrowed to Activity so
        // openStarted accepts it.
        Activity form = openStarted(MainApplication.getInstance().getActivityClass("DiseaseControllerActivity").asSubclass(Activity.class));
        ((EditText) form.findViewById(app.patcard.R.id.et_name)).setText(self.commpatName);
        ((EditText) form.findViewById(app.patcard.R.id.et_phone)).setText(self.commpatMobile);
        ((EditText) form.findViewById(app.patcard.R.id.et_ID_number)).setText(self.commpatIdcard);
        ((EditText) form.findViewById(app.patcard.R.id.et_address)).setText("示例路100号");
        RecyclerView types = form.findViewById(app.patcard.R.id.rc_data);
        // Person type 1 is tapped once its view holder is bound; the right bar button then submits
        // the form.
        waitFor(() -> types.findViewHolderForAdapterPosition(1) != null);
        tap(types.findViewHolderForAdapterPosition(1).itemView.findViewById(app.patcard.R.id.rv_item));
        tap(form.findViewById(app.patcard.R.id.bar_right_tv));
        HosRegisterDeptActivity2222 a = openStarted(HosRegisterDeptActivity2222.class);
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> rows(lv) > 0);
        // Unlike scheme, this loop keeps the last open row rather than the first; -1 means none
        // was found.
        int open = -1;
        for (int i = 0; i < rows(lv); i++) {
            if ("0".equals(((WsScheme) lv.getAdapter().getItem(i)).getSchstate())) {
                open = i;
            }
        }
        assertTrue(open >= 0);
        tapRow(lv, open);
        // Tapping an open slot takes the first number without a popup, and the confirm page starts
        // asynchronously, so the test waits with peek.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        HosRegisterConfirmActivity2222 c = openStarted(HosRegisterConfirmActivity2222.class);
        RegisterInfo info = (RegisterInfo) c.getIntent().getSerializableExtra("bean");
        assertTrue(info.resNum.numid.endsWith("-1"));
        waitFor(() -> "0100012345".equals(text(c.getWindow().getDecorView(), R.id.pat_card_id_tv)));
        assertFalse(loadingShown(c.getWindow().getDecorView()));
    }

    /**
     * 首页 banner“工伤挂号”的医院科室格子 → 点心血管内科 → 该科室的排班 → 点有号的排班 → 确认（本人与卡）→ 付款页；
     * 工伤页的“我的挂号”列出这张单（就诊人、医院、就诊日期、挂号费按元、待支付）；订单页签“挂号订单”也列出它带着就诊人
     */
    @Test
    public void workInjuryBookingCarriesPatient() {
        tapHomeBanner("工伤挂号");
        HospitaOptionlGSActivity a = openStarted(HospitaOptionlGSActivity.class);
        RecyclerView rv = a.findViewById(R.id.rc_hospital);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        tapRow(rv, 0);
        // The schedule list appears inside the same activity after the tile tap, so the poll
        // checks that the view exists and has three rows.
        waitFor(() -> a.findViewById(R.id.lv) != null && rows(a.findViewById(R.id.lv)) == 3);
        tapRow((ListView) a.findViewById(R.id.lv), 0);
        HosRegisterConfirmActivityGS c = openStarted(HosRegisterConfirmActivityGS.class);
        TextView card = c.findViewById(R.id.pat_card_id_tv);
        waitFor(() -> "0100012345".equals(String.valueOf(card.getText())));
        assertFalse(loadingShown(c.getWindow().getDecorView()));
        tap(c.findViewById(R.id.registration_confirm_tv));
        openStarted(HosRegisterPayNewActivity.class);
        // After confirming, the test goes back to the hospital activity and uses its right bar
        // button to open the order list.
        tap(a.findViewById(R.id.bar_right_tv));
        ListView mine = list(openStarted(RegisteredOrderActivity.class), R.id.lv);
        waitFor(() -> rows(mine) == 1);
        // Reads the first order after the headers; this booking is the only order stored.
        View row = mine.getAdapter().getView(mine.getHeaderViewsCount(), null, mine);
        assertEquals(self.commpatName, text(row, R.id.order_pat_tv));
        assertEquals("示例市第一人民医院", text(row, R.id.order_hos_tv));
        assertTrue(text(row, R.id.order_time_tv).startsWith(tomorrow() + " 上午"));
        assertEquals("10.00", text(row, R.id.order_price_tv));
        assertEquals("待支付", text(row, R.id.order_state_tv));
        // 详情：就诊人的年龄、性别按证件号（1990 年生的男性）
        tapRow(mine, mine.getHeaderViewsCount());
        View details = openStarted(RegisteredOrderDetailsActivity.class).getWindow().getDecorView();
        // The details load asynchronously, so the age and sex pattern is polled rather than
        // asserted once.
        waitFor(() -> text(details, R.id.order_pat_tv).matches(self.commpatName + " +[1-9]\\d*岁 +男"));
        newOrderDetails();
    }
}
