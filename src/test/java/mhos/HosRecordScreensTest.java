/*
 * Drives the query screens end to end under Robolectric. Most tests tap an entry on a main tab and
 * wait for the query hub to show its hospital and the user's own card. They then follow taps into
 * list and detail activities, checking rows, toasts, dialogs and the records the server store
 * collects. Local helpers count adapter rows, consume the next started intent after checking its
 * target class, and wait on hub state. Started intents must therefore be taken in the order the
 * screens launch them. Some tests seed or empty store tables first, and later assertions read
 * those same tables after the screens have written to them.
 */
package mhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.check.ChecksActivity;
import mhos.ui.activity.check.CheckVerifyDetailActivity;
import mhos.ui.activity.check_out_hos.HospitalRecordsActivity;
import mhos.ui.activity.disease_history.DiseaseHistoryActivity;
import mhos.ui.activity.disease_history.DiseaseHistoryDetailsActivity;
import mhos.ui.activity.disease_history.DrugGuideActivity;
import mhos.ui.activity.disease_history.HospitaliDiseaseHisActivity;
import mhos.ui.activity.disease_history.PrescriptionRecordActivity;
import mhos.ui.activity.e_invoice.HospitalInvoiceHisActivity;
import mhos.ui.activity.e_invoice.InvoieListActivity;
import mhos.ui.activity.e_invoice.SubmitInvoiceInfoActivity;
import mhos.ui.activity.hospitalized.CheckOutSummaryActivity;
import mhos.ui.activity.medical.MedicalDetailsActivity;
import mhos.ui.activity.medical.MedicalDocsActivity;
import mhos.ui.activity.medical.MedicalsActivity;
import mhos.ui.activity.pay.PayConsultActivity;
import mhos.net.res.medical.MedicalDoc;
import modulebase.ui.activity.MainApplication;
import mhos.ui.activity.queue.HosQueuesActivity;
import mhos.ui.activity.referral.MHosReferralDetailActivity;
import mhos.ui.activity.referral.MHosReferralListActivity;

/**
 * 查询：查询台、检验报告、体检、排队叫号与叫号推送、病历与出院小结与处方、
 * 电子发票、转诊，从首页的图标、我的一行和上一页点开界面，对着后台替身
 */
public class HosRecordScreensTest extends HosTestBase {

    /**
     * Returns -1 while no adapter is attached, so a waitFor on an exact count keeps polling
     * instead of throwing before the list is bound.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Pops the next started intent off the activity's shadow queue and checks its component class.
     * A second call sees the following intent, so each expected navigation is taken exactly once.
     * If nothing was started, the intent is null and getComponent fails the test.
     */
    private Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 点主界面的 entry（首页图标、我的一行）打开查询台 cls，等医院载入、本人的就诊卡显示、加载层退去 */
    private <T extends Activity> T hub(View entry, Class<T> cls) {
        tap(entry);
        T hub = openStarted(cls);
        // Callers tap buttons on the returned hub, so the hub's hospital and card must have loaded
        // before it is handed back.
        awaitOwnCard(hub);
        return hub;
    }

    /** 等查询台的医院载入、本人的就诊卡显示、加载层退去 */
    private void awaitOwnCard(Activity hub) {
        // All three conditions are checked in a single poll, so they are true at the same moment
        // rather than one after another.
        waitFor(() -> text(hub.getWindow().getDecorView(), R.id.hospital_name_tv).contains("示例市第一人民医院")
                && text(hub.getWindow().getDecorView(), R.id.pat_card_id_tv).contains("0100012345")
                && !loadingShown(hub.getWindow().getDecorView()));
    }

    /** 首页“排队叫号”（arg0 "4"）→ 查询 → 叫号列表 */
    private HosQueuesActivity queues() {
        // Home tab 0's queue icon opens the patient query hub; its query button then starts the
        // queue list.
        tap(hub(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun4_tv), HospitaliPatQueryActivity.class)
                .findViewById(R.id.hospital_pat_query_tv));
        return openStarted(HosQueuesActivity.class);
    }

    /** 首页“排队叫号”→ 医院载入 → 查询 → 叫号列表；前面仅 1 人时点提醒有提示；设提醒、再取消提醒 */
    @Test
    public void queueHubOpensQueueList() {
        ListView lv = list(queues(), R.id.lv);
        // Both stored queue rows must be bound before any remind button is tapped.
        waitFor(() -> rows(lv) == 2);
        tap(shown(lv, 1).findViewById(R.id.queue_remind_tv));
        assertEquals("马上到您！", ShadowToast.getTextOfLatestToast());

        tap(shown(lv, 0).findViewById(R.id.queue_remind_tv));
        // The minute choices appear in a popup window, reached through the application shadow's
        // latest popup rather than through the activity.
        ListView minutes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.remind_lv);
        // Picking position 1 sets the reminder to two people ahead, which the row label then
        // shows.
        tapRow(minutes, 1);
        // Rebinding row 0 through the adapter reads the current data even if the visible child
        // view has not been redrawn.
        waitFor(() -> "提前2人提醒".equals(text(lv.getAdapter().getView(0, null, lv), R.id.queue_remind_tv)));
        tap(shown(lv, 0).findViewById(R.id.queue_remind_tv));
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("是否取消提醒？", text(prompt, R.id.msg_tv));
        // The right button confirms the cancellation; the label returns to the unset text once the
        // server answers.
        tap(prompt.findViewById(R.id.btn_right_tv));
        waitFor(() -> "设置提醒".equals(text(lv.getAdapter().getView(0, null, lv), R.id.queue_remind_tv)));
    }

    /** 排队提醒推送（信鸽替身广播的通知展示）到达时，已打开的叫号列表重新载入 */
    @Test
    public void queuePushRefreshesOpenList() {
        ListView lv = list(queues(), R.id.lv);
        waitFor(() -> rows(lv) == 2);
        // Removing a row from the store first means the list can only drop to one row by
        // reloading, which shows the push caused a reload.
        server.store().table("hosQueues").remove(1);
        Intent push = new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED);
        push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The payload carries the queue-reminder type and the logged-in patient's id.
        push.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":\"QUEUE_NUM_REMIND\",\"userId\":\""
                + modulebase.ui.activity.MainApplication.getInstance().getUserPat().id + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Runs the broadcast delivery and any work it posts on the main looper before polling for
        // the reload.
        ShadowLooper.idleMainLooper();
        waitFor(() -> rows(lv) == 1);
    }

    /** 首页“查报告单”→ 检验报告“一周内”只有 3 天前的那份 → 明细页 */
    @Test
    public void labReportsOpenDetails() {
        // Tab 0's report icon opens the same hub class; here the test continues through its lab
        // report button.
        tap(hub(mainTab(0).findViewById(dranodor.R.id.mdoc_home_fun6_tv), HospitaliPatQueryActivity.class)
                .findViewById(R.id.check_verify_query_tv));
        ChecksActivity a = openStarted(ChecksActivity.class);
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> rows(lv) == 1);
        tapRow(lv, 0);
        next(a, CheckVerifyDetailActivity.class);
    }

    /** 我的“我的报告”→ 体检报告“三年内”有一份 → 详情 → “解读”：开通图文咨询的医生 → 王明的图文咨询 → 20 元的咨询付款页向医院要支付串 */
    @Test
    public void medicalReportsOpenDetails() {
        tap(hub(mainTab(4).findViewById(R.id.mine_report_rl), HospitaliPatQueryActivity.class)
                .findViewById(R.id.check_tj_tv));
        MedicalsActivity a = openStarted(MedicalsActivity.class);
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> rows(lv) == 1);
        tapRow(lv, 0);
        // Builds the details activity from the intent the list started and runs it through setup
        // so its views exist.
        MedicalDetailsActivity d = Robolectric.buildActivity(MedicalDetailsActivity.class,
                next(a, MedicalDetailsActivity.class)).setup().get();
        // A non-null pager adapter is the sign that the report data has been bound before the
        // interpretation button is tapped.
        waitFor(() -> ((ViewPager) d.findViewById(R.id.view_pager)).getAdapter() != null);
        tap(d.findViewById(R.id.medical_unscramble_tv));
        MedicalDocsActivity docs = Robolectric.buildActivity(MedicalDocsActivity.class,
                next(d, MedicalDocsActivity.class)).setup().get();
        ListView doctors = docs.findViewById(R.id.lv);
        // Matching by the adapter item's docName does not depend on row layout; the loop does not
        // stop at a match.
        waitFor(() -> rows(doctors) == 3);
        for (int i = 0; i < rows(doctors); i++) {
            if ("王明".equals(((MedicalDoc) doctors.getAdapter().getItem(i)).docName)) {
                tapRow(doctors, i);
            }
        }
        // Tapping the doctor row shows a dialog; its consult button leads to a form activity whose
        // class MainApplication resolves by name.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.doc_consult_tv));
        Activity form = openStarted(MainApplication.getInstance().getActivityClass("MDocConsultMedicalActivity").asSubclass(Activity.class));
        tap(form.findViewById(R.id.submit_ll));
        PayConsultActivity pay = openStarted(PayConsultActivity.class);
        tap(pay.findViewById(R.id.pay_submit_tv));
        List<JsonObject> attempts = server.store().table("hosPayAttempts");
        waitFor(() -> attempts.size() == 1);
        // The recorded attempt's orderId must equal the arg1 extra the pay screen was started
        // with, tying the payment to this consult order.
        assertEquals(pay.getIntent().getStringExtra("arg1"), attempts.get(0).get("orderId").getAsString());
    }

    /** 首页“病历查询”（"111"）换医院 → 换回 → 病历列表 → 点一份：后台记下查看，打开详情 */
    @Test
    public void caseRecordsFromHub() {
        HospitaliDiseaseHisActivity hub = hub(mainTab(0).findViewById(dranodor.R.id.tv_disease_history), HospitaliDiseaseHisActivity.class);
        // Switching to the second hospital, where the user holds no card, makes the hub offer
        // binding instead of showing a card number.
        pickHospital(hub, 1);
        waitFor(() -> text(hub.getWindow().getDecorView(), R.id.hospital_name_tv).contains("示例市中医院")
                && text(hub.getWindow().getDecorView(), R.id.pat_card_option_tv).contains("去绑卡"));
        // 本人在中医院没有卡
        tap(hub.findViewById(R.id.check_verify_query_tv));
        assertEquals("请绑定就诊卡", ShadowToast.getTextOfLatestToast());
        // Switching back must bring the own card back before the query button will start the
        // record list.
        pickHospital(hub, 0);
        awaitOwnCard(hub);
        tap(hub.findViewById(R.id.check_verify_query_tv));
        Intent records = next(hub, DiseaseHistoryActivity.class);

        DiseaseHistoryActivity a = Robolectric.buildActivity(DiseaseHistoryActivity.class, records).setup().get();
        RecyclerView rv = a.findViewById(R.id.rc_data);
        waitFor(() -> count(rv) == 2);
        tapRow(rv, 0);
        next(a, DiseaseHistoryDetailsActivity.class);
        // Opening a record also makes the server store a view entry; its adminid identifies the
        // case that was tapped.
        List<JsonObject> views = server.store().table("hosCaseViews");
        waitFor(() -> views.size() == 1);
        assertEquals("MZ5001", views.get(0).get("adminid").getAsString());
        // 详情的回复到了也不再打开第二个详情
        awaitReplies();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** 后台没有医院时首页“病历查询”照常打开，点切换就诊人提示先选医院 */
    @Test
    public void caseHubWithoutHospitals() {
        // With no hospitals, the hub never shows a hospital name, so hub() would wait forever; the
        // test opens the activity directly and waits only for replies.
        server.store().table("hosHospitals").clear();
        tap(mainTab(0).findViewById(dranodor.R.id.tv_disease_history));
        HospitaliDiseaseHisActivity hub = openStarted(HospitaliDiseaseHisActivity.class);
        awaitReplies();
        tap(hub.findViewById(R.id.pat_cut_tv));
        // The expected toast text ends with a space and must match exactly.
        assertEquals("请先选择医院 ", ShadowToast.getTextOfLatestToast());
    }

    /** 查询台点医院名 → 选医院页（"1"）点第 index 家 */
    private void pickHospital(Activity hub, int index) {
        tap(hub.findViewById(R.id.hospital_name_ll));
        Intent intent = next(hub, HospitaOptionlActivity.class);
        assertEquals("1", intent.getStringExtra("arg0"));
        HospitaOptionlActivity option = Robolectric.buildActivity(HospitaOptionlActivity.class, intent).setup().get();
        ListView lv = option.findViewById(R.id.lv);
        // Index 0 is the default hospital and index 1 is the one without a card, as the callers
        // use them.
        waitFor(() -> rows(lv) == 2);
        tapRow(lv, index);
    }

    /** 首页“出院小结”（"222"）→ 查询 → 住院记录 → 出院的那次（ZY10001）→ 只有这次住院的出院小结 */
    @Test
    public void dischargeSummaryOfPastStay() {
        tap(hub(mainTab(0).findViewById(dranodor.R.id.tv_summary), HospitaliDiseaseHisActivity.class)
                .findViewById(R.id.check_verify_query_tv));
        HospitalRecordsActivity a = openStarted(HospitalRecordsActivity.class);
        ListView lv = list(a, R.id.lv);
        // Row 1 is the discharged stay whose summary is opened.
        waitFor(() -> rows(lv) == 3);
        tapRow(lv, 1);
        Intent summary = next(a, CheckOutSummaryActivity.class);

        CheckOutSummaryActivity s = Robolectric.buildActivity(CheckOutSummaryActivity.class, summary).setup().get();
        RecyclerView rv = s.findViewById(R.id.rc_data);
        // Exactly one summary item means the summary is limited to the chosen stay.
        waitFor(() -> count(rv) == 1);
    }

    /** 首页“用药指导”（"333"）→ 查询 → 处方列表 → 用药指导 */
    @Test
    public void prescriptionsToDrugGuide() {
        tap(hub(mainTab(0).findViewById(dranodor.R.id.tv_drug_guide), HospitaliDiseaseHisActivity.class)
                .findViewById(R.id.check_verify_query_tv));
        PrescriptionRecordActivity a = openStarted(PrescriptionRecordActivity.class);
        RecyclerView rv = a.findViewById(R.id.rc_data);
        waitFor(() -> count(rv) == 2);
        // The guide button in row 1 sends that prescription's number as arg2; the guide screen
        // then lists a single drug.
        tap(shown(rv, 1).findViewById(R.id.tv_guide));
        Intent guide = next(a, DrugGuideActivity.class);
        assertEquals("RX1002", guide.getStringExtra("arg2"));

        DrugGuideActivity g = Robolectric.buildActivity(DrugGuideActivity.class, guide).setup().get();
        RecyclerView drugs = g.findViewById(R.id.rc_data);
        waitFor(() -> count(drugs) == 1);
    }

    /** 首页“电子发票”→ 查询 → 发票列表；已开的打开票据，未开的开具后变为已开 */
    @Test
    public void invoicesOpenOrIssue() {
        tap(hub(mainTab(0).findViewById(dranodor.R.id.tv_e_invoice), HospitalInvoiceHisActivity.class)
                .findViewById(R.id.check_verify_query_tv));
        InvoieListActivity a = openStarted(InvoieListActivity.class);
        RecyclerView rv = a.findViewById(R.id.rc_data);
        waitFor(() -> count(rv) == 2);
        // Row 0 is already issued, so its button opens the invoice screen. Row 1 is not, so the
        // same button sends an issue request.
        tap(shown(rv, 0).findViewById(R.id.tv_check));
        next(a, SubmitInvoiceInfoActivity.class);
        tap(shown(rv, 1).findViewById(R.id.tv_check));
        JsonObject second = server.store().find("hosInvoices", "invoiceNumber", "EI2002");
        // Polls the stored invoice's issue flag until the issue request has set it.
        waitFor(() -> second.get("issueFlag").getAsBoolean());
    }

    /** 我的“我的转诊”→ 详情 */
    @Test
    public void referralListToDetail() {
        // Goes straight from the mine tab to the referral list, with no hub or card wait involved.
        tap(mainTab(4).findViewById(R.id.mine_referral_rl));
        MHosReferralListActivity a = openStarted(MHosReferralListActivity.class);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> count(rv) == 1);
        tapRow(rv, 0);
        next(a, MHosReferralDetailActivity.class);
    }
}
