/*
 * Drives the consultation screens through the app's own UI against the backend double. The
 * doctor's card leads to registration and to picture, video and phone consult forms, and the
 * report-reading path leads to medical consult forms. The tests also cover free and paid
 * submissions, the payment countdown, AI triage and the guide assistant, and the patient picker.
 * Shared helpers keep screen transitions uniform. nextScreen waits for and consumes the next
 * started intent, click taps a view and returns the latest toast, and lastConsult reads the
 * current user's stored consult. Several tests wrap a backend service to capture the request the
 * app sends while still delegating to the stored handler.
 */
package dranodor.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import brirolin.ui.activity.BriroLinDetailsActivity;
import dranodor.R;
import dranodor.ui.activity.ChooseDepartmentByselfActivity;
import dranodor.ui.activity.IntelligentGuidanceActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.consult.MDocConsultPhoneQuickActivity;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import dranodor.ui.activity.consult.MDocConsultVideoQuickActivity;
import mhos.net.res.medical.MedicalDoc;
import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.medical.MedicalDetailsActivity;
import mhos.ui.activity.medical.MedicalDocsActivity;
import mhos.ui.activity.medical.MedicalsActivity;
import mhos.ui.activity.pay.PayConsultActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import modulebase.net.manager.UserSession;
import server.Store;

/**
 * 医生名片、图文咨询表单、音视频与电话咨询、体检报告咨询、
 * AI 导诊，经 app 自己的页面。
 */
public class ConsultScreensTest extends DocConsultTestBase {

    /** 等到 app 打开下一个页面，返回它的 Intent */
    private Intent nextScreen() {
        // Peeking waits without consuming; the following get then consumes the intent, so each
        // started screen is returned once. The application's shadow sees starts from any activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private JsonObject lastConsult() {
        // Consults are stored per user, in a table keyed by the user id; the tests treat row 0 as
        // the consult just sent.
        return server.store().table("consults:" + UserSession.getUser().id).get(0).getAsJsonObject("consultInfo");
    }

    private String click(Activity activity, int id) {
        return click(activity.getWindow().getDecorView(), id);
    }

    private String click(View view, int id) {
        tap(view.findViewById(id));
        // Returns whatever toast was shown last, so a check only proves a new toast when its
        // expected text differs from the previous one.
        return ShadowToast.getTextOfLatestToast();
    }

    // 找医生列表点张强，名片显示他；举报未开放；没开通挂号的医生不能挂号；
    // 王明开通了挂号：名片点「挂号」进他在医院（01001 的张医生）的医生排班页
    @Test
    public void cardShowsDoctorAndOpensRegistration() {
        MDocCardActivity card = card("张强");
        // On one doctor's card, reporting is not open and registration is refused because the
        // doctor does not offer it.
        assertEquals("该功能暂未开放", click(card, R.id.card_report_tv));
        assertEquals("该医生暂不提供该服务", click(card, R.id.card_order_tv));

        tap(card("王明").findViewById(R.id.card_order_tv));
        HosRegisterDocActivity register = openStarted(HosRegisterDocActivity.class);
        TextView goodAt = register.findViewById(mhos.R.id.doc_goods_tv);
        // The registration screen loads the doctor's details and schedule asynchronously; the
        // good-at text and then exactly two schedule rows are awaited.
        waitFor(() -> "高血压、冠心病".equals(goodAt.getText().toString()));
        ListView schemes = register.findViewById(mhos.R.id.lv);
        waitFor(() -> schemes.getAdapter() != null && schemes.getAdapter().getCount() == 2);
    }

    /** 「我的」的我的咨询（全部）里这一条图文咨询显示待受理，打开它：等医生回复，不用付款；咨询人一栏是本人的姓名、性别、年龄 */
    private void openedWaitingForDoctor() {
        BriroLinDetailsActivity details = openConsult(BriroLinDetailsActivity.class);
        assertEquals("待受理", shownState);
        TextView pat = details.findViewById(R.id.pat_name_tv);
        waitFor(() -> !pat.getText().toString().isEmpty());
        // The expected age is the current year minus 1990, so the check follows the clock rather
        // than a fixed number.
        assertEquals("示例用户   男   " + (Calendar.getInstance().get(Calendar.YEAR) - 1990), pat.getText().toString());
        // A waiting consult shows the waiting notice and hides both the pay and cancel options.
        assertTrue(details.findViewById(R.id.conslt_wait_tv).isShown());
        assertNotShown(details, R.id.option_pay_tv, R.id.option_cancel_tv);
    }

    // 一对一图文咨询：空内容被拒；问卷开启时先要填问卷；免费的发出后进咨询详情，「我的咨询」里打开它是等医生回复的
    @Test
    public void picConsultChecksContentAndQuestionnaire() {
        // Turning this system parameter on makes the form require the questionnaire, whose title
        // is awaited before submitting.
        server.store().find("sysParams", "key", "PNEUMONIA_SWITCH").addProperty("value", "1");
        MDocCardActivity card = card("张强");
        MDocConsultQuickActivity form = consultForm(card, R.id.con_image_card, MDocConsultQuickActivity.class);
        TextView qTitle = form.findViewById(R.id.tv_qu);
        waitFor(() -> "流行病学调查表".equals(qTitle.getText().toString()));

        // With no content the form first refuses on the missing illness text; once text is filled
        // it refuses on the missing questionnaire.
        assertEquals("请填写疾病信息", click(form, modulebase.R.id.bar_right_tv));
        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("头痛三天");
        assertEquals("请填写流行病学调查表", click(form, modulebase.R.id.bar_right_tv));

        server.store().find("sysParams", "key", "PNEUMONIA_SWITCH").addProperty("value", "0");
        // A fresh form is opened after the parameter is turned off, so it is built under the new
        // setting.
        MDocConsultQuickActivity again = consultForm(card, R.id.con_image_card, MDocConsultQuickActivity.class);
        ((EditText) again.findViewById(R.id.consult_msg_et)).setText("头痛三天");
        tap(again.findViewById(modulebase.R.id.bar_right_tv));
        // The details class is looked up through UserSession's route table rather than named
        // directly.
        assertEquals(UserSession.getActivityClass("BriroLinDetailsActivity").getName(), nextScreen().getComponent().getClassName());
        openedWaitingForDoctor();
    }

    // 王明的图文咨询收 20 元：发出后进付款页，付款向医院要支付串，这时打开它是待支付的；支付平台通知已付款后，
    // 「我的咨询」里打开它是等医生回复的
    @Test
    public void paidPicConsultWaitsForDoctorAfterPayment() {
        MDocConsultQuickActivity form = consultForm(card("王明"), R.id.con_image_card, MDocConsultQuickActivity.class);
        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("血压偏高");
        tap(form.findViewById(modulebase.R.id.bar_right_tv));
        PayConsultActivity pay = openStarted(PayConsultActivity.class);
        // The pay button is tapped only after the loading indicator is gone.
        waitFor(() -> !loadingShown(pay.getWindow().getDecorView()));
        tap(pay.findViewById(R.id.pay_submit_tv));
        List<JsonObject> attempts = server.store().table("hosPayAttempts");
        // Paying asks the hospital side once, which leaves exactly one pay attempt in the store.
        waitFor(() -> attempts.size() == 1);
        // 付款前「我的咨询」里打开它：待支付，付款时限在倒数
        BriroLinDetailsActivity unpaid = openConsult(BriroLinDetailsActivity.class);
        // Before payment the consult shows as awaiting payment, with the countdown and the pay
        // option visible.
        assertEquals("待支付", shownState);
        waitFor(() -> unpaid.findViewById(R.id.consult_pay_time_tv).isShown());
        assertTrue(unpaid.findViewById(R.id.option_pay_tv).isShown());
        // 支付平台的到账通知：这条咨询已付款
        lastConsult().addProperty("payStatus", "1");
        openedWaitingForDoctor();
    }

    /** 首页「AI 咨询」进导诊 */
    private IntelligentGuidanceActivity homeTriage() {
        tap(mainTab(0).findViewById(R.id.mdoc_home_consult_view_ll));
        return openStarted(IntelligentGuidanceActivity.class);
    }

    /** 点性别年龄一栏，弹出的滚轮里性别留在「男」、年龄滚到「30岁」，点确定 */
    private void pickMale30(IntelligentGuidanceActivity triage) {
        tap(triage.findViewById(R.id.rv_sex_age));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelPicker) popup.findViewById(R.id.wl_age)).setSelectedItemPosition(31);
        tap(popup.findViewById(R.id.bt_confirm));
    }

    // 先选性别年龄，再输入症状，才向导诊接口发
    @Test
    public void triageNeedsSexAgeAndSymptom() {
        IntelligentGuidanceActivity triage = homeTriage();
        ((EditText) triage.findViewById(R.id.et_data)).setText("头痛");
        // The symptom is filled but sex and age are not chosen, so sending is refused first on sex
        // and age.
        assertEquals("请选择性别和年龄", click(triage, R.id.tv_send));

        pickMale30(triage);
        assertEquals("男 | 30岁", ((TextView) triage.findViewById(R.id.tv_sex)).getText().toString());
        ((EditText) triage.findViewById(R.id.et_data)).setText("");
        // With sex and age chosen, an empty symptom is refused next.
        assertEquals("请输入您的疾病或症状", click(triage, R.id.tv_send));

        // 导诊服务答失败（会话已失效）时，显示它给的 info
        ((EditText) triage.findViewById(R.id.et_data)).setText("头痛");
        tap(triage.findViewById(R.id.tv_send));
        View symptoms = chatRow(triage, 2);
        // Clearing the stored triage sessions makes the next triage call fail, and the screen must
        // show the failure's info text as a toast.
        server.store().table("triageSessions").clear();
        tap(symptoms.findViewById(R.id.tv_none));
        waitFor(() -> "会话已失效，请重新描述您的症状".equals(ShadowToast.getTextOfLatestToast()));
    }

    // 首页「AI 导诊」进导诊助手，医院按它所在的省（330000）取
    @Test
    public void guideAsksHospitalsOfItsProvince() {
        View home = mainTab(0);
        // Lets the home tab's pending requests finish before the service is wrapped, so the
        // captured body comes from the guide screen.
        awaitReplies();
        JsonObject[] sent = new JsonObject[1];
        server.Handler hospitals = server.services().get("smarthos.yygh.ApiHosService.yyList");
        server.services().add("smarthos.yygh.ApiHosService.yyList", req -> {
            sent[0] = req.body;
            return hospitals.handle(req);
        });
        tap(home.findViewById(R.id.mdoc_home_guidedoc_rl));
        openStarted(IntelligentGuidanceActivity.class);
        waitFor(() -> sent[0] != null);
        // Store.str reads the cityid field of the captured request as a string.
        assertEquals("330000", Store.str(sent[0], "cityid"));
    }

    // 首页「AI 导诊」取不到一家医院时，点「手动选择」只提示没有医院，页面还在
    @Test
    public void guideWithoutHospitalsTellsOnManualChoice() {
        // With the hospital table empty, the manual-choice link only shows a toast and no new
        // screen opens.
        server.store().table("hosHospitals").clear();
        tap(mainTab(0).findViewById(R.id.mdoc_home_guidedoc_rl));
        IntelligentGuidanceActivity guide = openStarted(IntelligentGuidanceActivity.class);
        awaitReplies();
        assertEquals("没有获取到医院信息", click(chatRow(guide, 0), R.id.tv5));
    }

    /** 等导诊对话出现第 position 行，滚到它后返回它 */
    private View chatRow(IntelligentGuidanceActivity triage, int position) {
        RecyclerView chat = triage.findViewById(R.id.rc_data);
        // The row must exist in the adapter before scrolling to it.
        waitFor(() -> chat.getAdapter().getItemCount() > position);
        chat.scrollToPosition(position);
        // 排版随下一帧
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return chat.findViewHolderForAdapterPosition(position) != null;
        });
        return chat.findViewHolderForAdapterPosition(position).itemView;
    }

    // 首页「AI 咨询」进导诊；说“头痛”问相关症状，点选“恶心呕吐”后给出科室，点科室进科室快速咨询
    @Test
    public void homeTriageAsksSymptomsThenOpensDeptConsult() {
        IntelligentGuidanceActivity triage = homeTriage();
        pickMale30(triage);
        ((EditText) triage.findViewById(R.id.et_data)).setText("头痛");
        tap(triage.findViewById(R.id.tv_send));

        View symptoms = chatRow(triage, 2);
        ViewGroup chips = symptoms.findViewById(R.id.flow_layout);
        // Two related symptoms are offered; the second is picked and confirmed.
        assertEquals(2, chips.getChildCount());
        tap(chips.getChildAt(1));
        tap(symptoms.findViewById(R.id.tv_confirm));
        // Row 4 of the chat holds the suggested departments, one per text view.
        View depts = chatRow(triage, 4);
        assertEquals("神经内科", ((TextView) depts.findViewById(R.id.tv1)).getText().toString());
        assertEquals("消化内科", ((TextView) depts.findViewById(R.id.tv2)).getText().toString());

        tap(depts.findViewById(R.id.tv2));
        Intent next = nextScreen();
        assertEquals(MDocConsultQuickActivity.class.getName(), next.getComponent().getClassName());
        // The department form gets the symptoms joined by a comma in arg2 and the department code,
        // 102, in arg3.
        assertEquals("头痛,恶心呕吐", next.getStringExtra("arg2"));
        assertEquals("102", next.getStringExtra("arg3"));
    }

    // 首页「AI 咨询」点「手动选择咨询科室」进选择科室页：后台的科室前面有一行「全部科室」
    @Test
    public void manualDeptChoiceListsAllDepartmentsFirst() {
        tap(chatRow(homeTriage(), 0).findViewById(R.id.tv5));
        RecyclerView depts = openStarted(ChooseDepartmentByselfActivity.class).findViewById(R.id.rc_department);
        waitFor(() -> depts.getAdapter().getItemCount() > 0);
        // The first row is the all-departments entry, placed before the backend's departments.
        assertEquals("全部科室", ((TextView) row(depts, 0).findViewById(R.id.tv_department1)).getText().toString());
    }

    // 名片上选音视频咨询；没开相机、麦克风权限时只弹框询问，不发出；开了以后空内容被拒；免费的视频咨询进视频咨询详情：
    // 等医生安排（不是已取消），还不能回复；患者资料是本人的性别、年龄
    @Test
    public void videoConsultAsksPermissionsThenOpensDetails() {
        // Camera and microphone permissions are not granted yet, so submitting only shows the
        // HintDialog.
        Activity form = consultForm(card("张强"), R.id.con_video_card, MDocConsultVideoQuickActivity.class);
        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("胸闷一周");
        tap(form.findViewById(modulebase.R.id.bar_right_tv));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof modulebase.ui.dialog.HintDialog && ask.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("");
        // Once the permissions are granted, empty content is refused and no consult is stored.
        assertEquals("请填写疾病信息", click(form, modulebase.R.id.bar_right_tv));
        assertTrue(server.store().table("consults:" + UserSession.getUser().id).isEmpty());

        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("胸闷一周");
        tap(form.findViewById(modulebase.R.id.bar_right_tv));
        Intent next = nextScreen();
        assertEquals(UserSession.getActivityClass("BriroLinDetailsVideoActivity").getName(), next.getComponent().getClassName());
        // The video details screen is started with the stored consult's id, and the consult is
        // typed CONSULT_VIDEO.
        assertEquals(lastConsult().get("id").getAsString(), next.getStringExtra("arg0"));
        assertEquals("CONSULT_VIDEO", lastConsult().get("consultType").getAsString());
        // The details screen is started from the captured intent, so it gets the same extras the
        // app sent.
        Activity details = start(UserSession.getActivityClass("BriroLinDetailsVideoActivity").asSubclass(Activity.class), next);
        TextView pat = details.findViewById(R.id.video_pat_tv);
        waitFor(() -> pat.getText().toString().startsWith("患者资料："));
        assertEquals("患者资料：示例用户   男   " + (Calendar.getInstance().get(Calendar.YEAR) - 1990) + "岁", pat.getText().toString());
        // A free video consult waits for the doctor's schedule: the unavailable notice shows and
        // the reply options stay hidden.
        assertTrue(details.findViewById(R.id.video_unavailable_tv).isShown());
        assertNotShown(details, R.id.option_4_ll, R.id.option_2_rl);
    }

    // 名片上选电话咨询，带上自己的 service 发出，免费的进电话咨询详情；没开通电话咨询的医生不给电话咨询
    @Test
    public void phoneConsultOpensDetailsAndRefusesClosedService() {
        Activity form = consultForm(card("赵敏"), R.id.phone_image_card, MDocConsultPhoneQuickActivity.class);
        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("心慌气短");
        tap(form.findViewById(modulebase.R.id.bar_right_tv));
        Intent next = nextScreen();
        assertEquals(UserSession.getActivityClass("BriroLinDetailsPhoneActivity").getName(), next.getComponent().getClassName());
        // The consult created by the phone form is stored as CONSULT_PHONE.
        assertEquals("CONSULT_PHONE", lastConsult().get("consultType").getAsString());

        // 李华没开通电话咨询：弹框不给电话咨询这一项，确定时要先选类型
        View closed = consultPopup(card("李华"));
        // For a doctor without phone consulting, the phone option is hidden.
        assertEquals(View.GONE, closed.findViewById(R.id.phone_image_card).getVisibility());
        ((CheckBox) closed.findViewById(R.id.consult_hos_agreement_cb)).setChecked(true);
        assertEquals("请选择咨询类型", click(closed, R.id.consult_confirm_tv));
        assertEquals(1, server.store().table("consults:" + UserSession.getUser().id).size());
    }

    /**
     * 「我的」页签点「查报告单」进查询台，等医院载入后点「体检」→ 体检报告页点第一份报告 → 报告详情点「解读」→ 报告解读的医生列表
     */
    private MedicalDocsActivity reportDoctors() {
        tap(mainTab(4).findViewById(maccount.R.id.mine_report_rl));
        HospitaliPatQueryActivity hub = openStarted(HospitaliPatQueryActivity.class);
        TextView hospital = hub.findViewById(mhos.R.id.hospital_name_tv);
        // Waits for both the hospital name and the end of loading, because tapping the check-up
        // entry earlier could act on a screen that has not loaded.
        waitFor(() -> hospital.getText().toString().contains("示例市第一人民医院") && !loadingShown(hub.getWindow().getDecorView()));
        tap(hub.findViewById(mhos.R.id.check_tj_tv));
        MedicalsActivity reports = openStarted(MedicalsActivity.class);
        ListView rows = reports.findViewById(mhos.R.id.lv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        tapRow(rows, 0);
        MedicalDetailsActivity details = openStarted(MedicalDetailsActivity.class);
        // The pager adapter being set shows the report details have loaded before reading is
        // tapped.
        waitFor(() -> ((ViewPager) details.findViewById(mhos.R.id.view_pager)).getAdapter() != null);
        tap(details.findViewById(mhos.R.id.medical_unscramble_tv));
        return openStarted(MedicalDocsActivity.class);
    }

    /** 报告解读的医生列表里点 docName，弹框里点「图文咨询」，打开报告咨询表单 */
    private Activity medicalForm(MedicalDocsActivity docs, String docName) {
        ListView rows = docs.findViewById(mhos.R.id.lv);
        // Three doctors are listed; the row whose doctor name matches is tapped, which opens a
        // choice dialog.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (docName.equals(((MedicalDoc) rows.getAdapter().getItem(i)).docName)) {
                tapRow(rows, i);
            }
        }
        // The picture-consult entry is taken from the most recent dialog, the one opened by that
        // row tap.
        tap(ShadowDialog.getLatestDialog().findViewById(mhos.R.id.doc_consult_tv));
        return openStarted(UserSession.getActivityClass("MDocConsultMedicalActivity").asSubclass(Activity.class));
    }

    // 报告异常描述加上自己的话发给医生；免费的进咨询详情（"5"），收费的进支付页（"1"、费用、等待秒数）
    @Test
    public void reportConsultSendsReportTextAndGoesToDetailsOrPay() {
        MedicalDocsActivity docs = reportDoctors();
        Activity free = medicalForm(docs, "张强");
        ((EditText) free.findViewById(R.id.consult_msg_et)).setText("需要吃药吗");
        tap(free.findViewById(R.id.submit_ll));
        Intent next = nextScreen();
        assertEquals(UserSession.getActivityClass("BriroLinDetailsActivity").getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("arg1"));
        // The stored content is the report's abnormal-finding text followed directly by the user's
        // own words, with no separator.
        assertEquals("总胆固醇偏高需要吃药吗", lastConsult().get("consultContent").getAsString());

        Activity paid = medicalForm(docs, "王明");
        // The paid doctor's form is submitted with no own text, and the report text alone makes it
        // acceptable.
        tap(paid.findViewById(R.id.submit_ll));
        next = nextScreen();
        assertEquals(UserSession.getActivityClass("PayConsultActivity").getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("arg0"));
        assertEquals(lastConsult().get("id").getAsString(), next.getStringExtra("arg1"));
        // The pay screen gets "1" in arg0, the new consult's id in arg1 and the fee 2000 in arg2.
        assertEquals("2000", next.getStringExtra("arg2"));
    }

    // 张强的视频咨询收费（30 元）：付款页的时限（900 秒）走满才取消，取消后打开视频咨询详情（原先少一秒、打开图文咨询详情）
    @Test
    public void unpaidVideoConsultTimesOutToVideoDetails() {
        // The stored video price is raised so this consult needs payment.
        server.store().find("doctors", "docName", "张强").addProperty("conVideoPrice", "3000");
        // Permissions are granted first so submitting goes straight to payment instead of the
        // permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity form = consultForm(card("张强"), R.id.con_video_card, MDocConsultVideoQuickActivity.class);
        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("胸闷一周");
        tap(form.findViewById(modulebase.R.id.bar_right_tv));
        PayConsultActivity pay = openStarted(PayConsultActivity.class);
        // 从页面显示的剩余时间算起（打开页面时时钟可能已走过）：显示 c 秒后，还要整 c 秒才取消
        shadowOf(Looper.getMainLooper()).idle();
        // Non-digit runs become single spaces, leaving minutes then seconds; if the text held 14
        // and 59, the first idle below lasts 14*60+59-1 = 898 seconds.
        String[] left = ((TextView) pay.findViewById(R.id.pay_time_down_tv)).getText().toString().replaceAll("\\D+", " ").trim().split(" ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(left[0]) * 60 + Long.parseLong(left[1]) - 1));
        // One second short of the limit, the pay screen must still be open.
        assertTrue(!pay.isFinishing());
        // The final second triggers the cancel toast and the start of the video details screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("咨询已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(UserSession.getActivityClass("BriroLinDetailsVideoActivity").getName(), nextScreen().getComponent().getClassName());
    }

    /** 最近弹出的就诊人列表的条数（最后一条是“添加新的就诊人”） */
    private static int patientRows() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = p == null ? null : p.getContentView().findViewById(app.patcard.R.id.lv);
        // Returns -1 while there is no popup, no list in it or no adapter, so callers can keep
        // polling.
        return lv == null || lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    // 电话咨询表单点就诊人，弹出本人、两位家属和“添加”；关掉后在别处新加了一位就诊人，再点就诊人，弹出的列表有她
    @Test
    public void patientPopupShowsPatientsLoadedAgain() {
        Activity form = consultForm(card("赵敏"), R.id.phone_image_card, MDocConsultPhoneQuickActivity.class);
        tap(form.findViewById(R.id.consult_pat_ll));
        // Four rows: the user, two family members and the add-patient row.
        waitFor(() -> patientRows() == 4);
        // The popup is closed with its cancel control before the store changes.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(app.patcard.R.id.time_cancel_tv));
        // A deep copy of an existing family member, given a new id and name, is added to the store
        // as a new patient.
        JsonObject p = server.store().find("commpats", "id", "pat2").deepCopy();
        p.addProperty("id", "pat4");
        p.addProperty("commpatName", "新家属");
        server.store().table("commpats").add(p);
        tap(form.findViewById(R.id.consult_pat_ll));
        // Reopening the picker must list the new patient, which shows the list is fetched again
        // rather than reused.
        waitFor(() -> patientRows() == 5);
    }
}
