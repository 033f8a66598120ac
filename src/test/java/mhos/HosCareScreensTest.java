/*
 * Goes through the hospital home, triage desk and inpatient screens, starting from the home icons
 * and the all-apps page, and checks each against the fake backend's store. funs opens all apps.
 * complication goes through the triage desk by body part, age dialog and symptom list, and returns
 * the complication page. inpatientHub and inpatientDetails open the inpatient hub and a stay's
 * details, and wait for each to settle. Some pages are taken with openStarted, others are built
 * from a captured intent with Robolectric.buildActivity and setup, which lets the test check the
 * intent before the page runs.
 */
package mhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dranodor.ui.activity.MDocFunsActivity;
import mhos.net.res.guide.PartsRes;
import mhos.ui.activity.HospitailHomeActivity;
import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.guide.HosGuideActivity;
import mhos.ui.activity.guide.HosGuideComplicationActivity;
import mhos.ui.activity.guide.HosGuideSymptomActivity;
import mhos.ui.activity.hospitalized.HospitalizedCheckOutDetailsActivity;
import mhos.ui.activity.hospitalized.HospitalizedDayDetailsActivity;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.activity.hospitalized.HospitalizedPayActivity;
import mhos.ui.activity.hospitalized.HospitalizedPayRecordActivity;
import mhos.ui.activity.pay.HosPayActivity;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;
import mhos.ui.activity.registered.HospitalDocsActivity;
import modulebase.ui.adapter.ItemPagerAdapter;

/**
 * 医院主页、导医台、住院，
 * 从首页的图标、全部应用和上一页点开界面，对着后台替身
 */
public class HosCareScreensTest extends HosTestBase {

    /** 首页“全部应用” */
    private MDocFunsActivity funs() {
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun8_tv));
        return openStarted(MDocFunsActivity.class);
    }

    /** 全部应用“医院主页”（不带参数）→ 第一家医院的地址、电话 */
    @Test
    public void hospitalHomeShowsInfo() {
        tap(funs().findViewById(dranodor.R.id.mdoc_home_fun13_tv));
        HospitailHomeActivity a = openStarted(HospitailHomeActivity.class);
        // The address is the signal that the hospital data has arrived; the phone is then read
        // without a further wait.
        waitFor(() -> "示例路1号".equals(text(a.getWindow().getDecorView(), R.id.hos_area_tv)));
        assertEquals("0571-88888888", text(a.getWindow().getDecorView(), R.id.hos_tell_tv));
    }

    /** 全部应用“导医台”→ 按部位列表点 part，填年龄 → 症状（共 count 个）点第一个 → 伴随症状页 */
    private HosGuideComplicationActivity complication(String part, int count) {
        tap(funs().findViewById(dranodor.R.id.mdoc_home_fun1_tv));
        HosGuideActivity guide = openStarted(HosGuideActivity.class);
        tap(guide.findViewById(R.id.tab_body_tv));
        // The body-part list lives on the second page of the pager and is reached through the
        // adapter's page list.
        ItemPagerAdapter pages = (ItemPagerAdapter) ((ViewPager) guide.findViewById(R.id.pager)).getAdapter();
        ListView parts = pages.pages.get(1).getContentView().findViewById(R.id.lv);
        waitFor(() -> rows(parts) > 0);
        // Taps every row whose partName equals part; the row count is re-read on each pass.
        for (int i = 0; i < rows(parts); i++) {
            if (part.equals(((PartsRes) parts.getAdapter().getItem(i)).partName)) {
                tapRow(parts, i);
            }
        }
        // Choosing a part opens an age dialog, taken as the latest dialog, and confirming it
        // starts the symptom page.
        Dialog info = ShadowDialog.getLatestDialog();
        ((EditText) info.findViewById(R.id.guide_age_et)).setText("30");
        tap(info.findViewById(R.id.guide_ok_tv));
        HosGuideSymptomActivity s = openStarted(HosGuideSymptomActivity.class);
        ListView symptoms = list(s, R.id.lv);
        // count is the number of symptoms the chosen part must list before the first one is
        // tapped.
        waitFor(() -> rows(symptoms) == count);
        tapRow(symptoms, 0);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(HosGuideComplicationActivity.class.getName(), next.getComponent().getClassName());
        // The complication page is built from the intent the symptom tap started, after that
        // intent's class was checked.
        return Robolectric.buildActivity(HosGuideComplicationActivity.class, next).setup().get();
    }

    /** 全部应用“导医台”→ 按部位列表点胸部，填年龄 → 症状 → 伴随症状（不选就下一步有提示）→ 推荐科室 → 医院科室 → 医生 */
    @Test
    public void guideLeadsToDoctors() {
        HosGuideComplicationActivity c = complication("胸部", 2);
        ListView details = c.findViewById(R.id.lv);
        // Waits for at least three rows; the first shown row carries the recommended department.
        waitFor(() -> details.getAdapter() != null && details.getAdapter().getCount() >= 3);
        // Pressing next without choosing a complication is refused with a toast.
        tap(c.findViewById(R.id.next_tv));
        assertEquals("请选择您的症状", ShadowToast.getTextOfLatestToast());

        // 推荐科室（伴随症状之上的第一行）
        tap(shown(details, 0).findViewById(R.id.hos_ll));
        HospitalGuideDeptsActivity d = openStarted(HospitalGuideDeptsActivity.class);
        ListView depts = d.findViewById(R.id.lv);
        waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 1);
        // The single department row starts the doctor list with arg0 set to 101.
        tapRow(depts, 0);
        Intent docs = shadowOf(d).getNextStartedActivity();
        assertEquals(HospitalDocsActivity.class.getName(), docs.getComponent().getClassName());
        assertEquals("101", docs.getStringExtra("arg0"));
    }

    /** 导医台头部的头痛：推荐的神经内科不是标准科室，点它先选医院，再到所选医院的该科室 */
    @Test
    public void guideNonNormDeptPicksHospitalFirst() {
        // The head symptom recommends a department outside the standard list, so its tap starts
        // the hospital chooser. After the first hospital is picked, the department page receives
        // 01001 as arg0 and S03 as arg1.
        ListView details = complication("头部", 1).findViewById(R.id.lv);
        waitFor(() -> details.getAdapter() != null && details.getAdapter().getCount() >= 2);
        tap(shown(details, 0).findViewById(R.id.hos_ll));
        ListView hospitals = openStarted(HospitaOptionlActivity.class).findViewById(R.id.lv);
        waitFor(() -> rows(hospitals) > 0);
        tapRow(hospitals, 0);
        Intent depts = openStarted(HospitalGuideDeptsActivity.class).getIntent();
        assertEquals("01001", depts.getStringExtra("arg0"));
        assertEquals("S03", depts.getStringExtra("arg1"));
    }

    /** 首页“住院管家”：等本人的就诊卡显示、加载层退去 */
    private HospitaliPatQueryActivity inpatientHub() {
        tap(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun8_tv1));
        HospitaliPatQueryActivity hub = openStarted(HospitaliPatQueryActivity.class);
        // Waits until the card number shows and the loading layer is gone, so later taps act on a
        // loaded hub.
        waitFor(() -> text(hub.getWindow().getDecorView(), R.id.pat_card_id_tv).contains("0100012345")
                && !loadingShown(hub.getWindow().getDecorView()));
        return hub;
    }

    /** 住院管家点查询 → 住院详情，等它显示住院状态 state */
    private HospitalizedDetailsActivity inpatientDetails(HospitaliPatQueryActivity hub, String state) {
        tap(hub.findViewById(R.id.hospital_pat_query_tv));
        HospitalizedDetailsActivity a = openStarted(HospitalizedDetailsActivity.class);
        // state is the stay status the details page must show, which lets callers wait for a
        // status the store has just changed.
        waitFor(() -> state.equals(text(a.getWindow().getDecorView(), R.id.inhos_tpye_tv)));
        return a;
    }

    /** 首页住院管家 → 在院 → 立即交费选 3000 → 支付页向医院要支付串，预缴金记为未付；付成功后回到开着的详情页，预缴金加上 3000 */
    @Test
    public void inpatientDepositIsRequested() throws Exception {
        HospitalizedDetailsActivity a = inpatientDetails(inpatientHub(), "在院");
        // Keeps the controller of the most recently opened activity, the details page, so the
        // return intent can be delivered to it later.
        ActivityController<? extends Activity> details = opened.get(opened.size() - 1);
        tap(a.findViewById(R.id.hospitalized_pay_tv));
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(HospitalizedPayActivity.class.getName(), pay.getComponent().getClassName());

        HospitalizedPayActivity p = Robolectric.buildActivity(HospitalizedPayActivity.class, pay).setup().get();
        // The custom-amount field is hidden at first, and choosing custom with no amount entered
        // is refused.
        assertEquals(false, p.findViewById(R.id.price_et).isShown());
        ((RadioButton) p.findViewById(R.id.pay_custom_rb)).setChecked(true);
        tap(p.findViewById(R.id.pay_tv));
        assertEquals("请输入预缴金", ShadowToast.getTextOfLatestToast());
        ((RadioButton) p.findViewById(R.id.pay_3000_rb)).setChecked(true);
        tap(p.findViewById(R.id.pay_tv));
        Intent cashier = shadowOf(p).getNextStartedActivity();
        assertEquals(HosPayActivity.class.getName(), cashier.getComponent().getClassName());

        HosPayActivity h = Robolectric.buildActivity(HosPayActivity.class, cashier).setup().get();
        tap(h.findViewById(R.id.pay_tv));
        List<JsonObject> prepays = server.store().table("hosPrepays");
        // The new prepay request becomes the third row of hosPrepays. It is recorded at 3000.00
        // and still unpaid before any payment succeeds.
        waitFor(() -> prepays.size() == 3);
        assertEquals("3000.00", prepays.get(2).get("payAmount").getAsString());
        assertEquals(false, prepays.get(2).get("paid").getAsBoolean());
        // 这次没付成（支付宝替身答未支付），等它答完再让下一次付成功
        waitFor(() -> "支付宝不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // 付成功后，住院详情收到缴费事件，累加预缴金
        paySucceeding(h.findViewById(R.id.pay_tv));
        // 支付页不带参数启动详情页：照系统的方式跟随，清单给的启动方式把开着的那一页带回前台，不新建空的一页
        Intent back = shadowOf(h).getNextStartedActivity();
        assertEquals(HospitalizedDetailsActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(h.isFinishing());
        // The launch mode comes from the manifest. Under singleTask the intent goes to the open
        // details page through newIntent; otherwise a new instance is built.
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode;
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            details.newIntent(back);
        } else {
            Robolectric.buildActivity(HospitalizedDetailsActivity.class, back).setup();
        }
        // 已交的 1000 加上这次的 3000
        assertEquals("在院", text(a.getWindow().getDecorView(), R.id.inhos_tpye_tv));
        // The assertions read the original page a, so they pass only if the return reached the
        // existing instance rather than a fresh one.
        assertTrue(text(a.getWindow().getDecorView(), R.id.charge_total_prepay_tv).startsWith("4000.0"));
    }

    /** 出院的记录：立即交费被拒；离院查询是整个住院期的费用 */
    @Test
    public void dischargedStayRefusesDeposit() {
        HospitaliPatQueryActivity hub = inpatientHub();
        // The stay is first viewed while in hospital; the stored status is then changed and the
        // hub queried again.
        inpatientDetails(hub, "在院");
        // 医院那边办了出院，住院管家再点查询
        server.store().find("hosInpatients", "inhospitalrecordnumber", "ZY20001").addProperty("inhospitalstatus", "3");
        // The stored stay status is changed so that the next query reports the stay as discharged,
        // which the wait inside inpatientDetails confirms.
        HospitalizedDetailsActivity b = inpatientDetails(hub, "已出院");
        tap(b.findViewById(R.id.hospitalized_pay_tv));
        // The deposit button is refused for a discharged stay.
        assertEquals("只有在院的住院记录，才能预缴金缴纳", ShadowToast.getTextOfLatestToast());
        tap(b.findViewById(R.id.rl_check_out));
        Intent checkOut = shadowOf(b).getNextStartedActivity();
        assertEquals(HospitalizedCheckOutDetailsActivity.class.getName(), checkOut.getComponent().getClassName());
        HospitalizedCheckOutDetailsActivity c = Robolectric.buildActivity(HospitalizedCheckOutDetailsActivity.class, checkOut).setup().get();
        // The check-out page covers the whole stay, and the test waits until its amount shows
        // 3000.
        waitFor(() -> text(c.getWindow().getDecorView(), R.id.amount_price_tv).contains("3000"));
    }

    /** 住院详情的“所有交费记录” → 预缴金缴纳记录 */
    @Test
    public void depositRecordsList() {
        tap(inpatientDetails(inpatientHub(), "在院").findViewById(R.id.pat_pay_record_tv));
        HospitalizedPayRecordActivity a = openStarted(HospitalizedPayRecordActivity.class);
        ListView lv = list(a, R.id.lv);
        // Waits for exactly one prepayment record.
        waitFor(() -> rows(lv) == 1);
    }

    /** 住院详情的日清单，入院当天再往前有提示，往后一天换成那天的费用 */
    @Test
    public void dailyCostsStepByDay() {
        tap(inpatientDetails(inpatientHub(), "在院").findViewById(R.id.daily_list_rl));
        HospitalizedDayDetailsActivity a = openStarted(HospitalizedDayDetailsActivity.class);
        // The first day shows 111. Stepping earlier than admission only toasts, and the next day's
        // total shows 70.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.amount_price_tv).contains("111"));
        tap(a.findViewById(R.id.time_front_tv));
        assertEquals("已经是您入住时间了", ShadowToast.getTextOfLatestToast());
        tap(a.findViewById(R.id.time_later_tv));
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.amount_price_tv).contains("70"));
    }
}
