package dranodor.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;

import com.google.gson.JsonObject;
import com.library.baseui.view.page.ViewPagerNotSlide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.activity.IntelligentGuidanceActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import dranodor.ui.event.CouponSelectEvent;
import modulebase.net.manager.UserSession;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.bean.ConsultBean;

/**
 * 医生名片（DOC-9）、图文咨询表单（DOC-13）、音视频与电话咨询（DOC-14、15）、体检报告咨询（DOC-16）、
 * AI 导诊（DOC-17），经 app 自己的页面。
 */
public class ConsultScreensTest extends DocConsultTestBase {

    /** 等到 app 打开下一个页面，返回它的 Intent */
    private Intent nextScreen() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private JsonObject lastConsult() {
        return server.store().table("consults:" + UserSession.getUser().id).get(0).getAsJsonObject("consultInfo");
    }

    private String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    // DOC-9：名片显示医生；举报未开放；没开通挂号的医生不能挂号
    @Test
    public void cardShowsDoctorAndRefusesClosedServices() {
        MDocCardActivity card = open(MDocCardActivity.class, "d3");
        TextView name = card.findViewById(R.id.mdoc_doc_name_tv);
        waitFor(() -> "张强".equals(name.getText().toString()));
        assertEquals("该功能暂未开放", click(card, R.id.card_report_tv));
        assertEquals("该医生暂不提供该服务", click(card, R.id.card_order_tv));
    }

    // DOC-13、DOC-5：一对一图文咨询：空内容被拒；问卷开启时先要填问卷；免费的发出后进咨询详情，「我的咨询」列出它
    @Test
    public void picConsultChecksContentAndQuestionnaire() {
        server.store().find("sysParams", "key", "PNEUMONIA_SWITCH").addProperty("value", "1");
        MDocConsultQuickActivity form = open(MDocConsultQuickActivity.class, "1", "d3", "张强");
        TextView qTitle = form.findViewById(R.id.tv_qu);
        waitFor(() -> "流行病学调查表".equals(qTitle.getText().toString()));

        assertEquals("请填写疾病信息", click(form, modulebase.R.id.bar_right_tv));
        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("头痛三天");
        assertEquals("请填写流行病学调查表", click(form, modulebase.R.id.bar_right_tv));

        server.store().find("sysParams", "key", "PNEUMONIA_SWITCH").addProperty("value", "0");
        MDocConsultQuickActivity again = open(MDocConsultQuickActivity.class, "1", "d3", "张强");
        ((EditText) again.findViewById(R.id.consult_msg_et)).setText("头痛三天");
        again.findViewById(modulebase.R.id.bar_right_tv).performClick();
        assertEquals(UserSession.getActivityClass("BriroLinDetailsActivity").getName(), nextScreen().getComponent().getClassName());

        // 我的咨询：找医生带 "2" 打开第三页
        ViewPagerNotSlide pager = route("MDocQueryActivity", "2").findViewById(R.id.vp);
        View mine = ((ItemPagerAdapter) pager.getAdapter()).pages.get(2).getContentView();
        RecyclerView rows = mine.findViewById(R.id.rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        assertEquals("头痛三天", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.consult_content_tv)).getText().toString());
    }

    // DOC-17：先选性别年龄，再输入症状，才向导诊接口发
    @Test
    public void triageNeedsSexAgeAndSymptom() {
        IntelligentGuidanceActivity triage = open(IntelligentGuidanceActivity.class, "2", "0");
        ((EditText) triage.findViewById(R.id.et_data)).setText("头痛");
        assertEquals("请选择性别和年龄", click(triage, R.id.tv_send));

        triage.onResult(1111, 0, new CouponSelectEvent("男", "30岁"));
        assertEquals("男 | 30岁", ((TextView) triage.findViewById(R.id.tv_sex)).getText().toString());
        ((EditText) triage.findViewById(R.id.et_data)).setText("");
        assertEquals("请输入您的疾病或症状", click(triage, R.id.tv_send));

        // 导诊服务答失败（会话已失效）时，显示它给的 info
        ((EditText) triage.findViewById(R.id.et_data)).setText("头痛");
        triage.findViewById(R.id.tv_send).performClick();
        View symptoms = chatRow(triage, 2);
        server.store().table("triageSessions").clear();
        symptoms.findViewById(R.id.tv_none).performClick();
        waitFor(() -> "会话已失效，请重新描述您的症状".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 等导诊对话出现第 position 行，排好版后返回它 */
    private View chatRow(IntelligentGuidanceActivity triage, int position) {
        RecyclerView chat = triage.findViewById(R.id.rc_data);
        waitFor(() -> chat.getAdapter().getItemCount() > position);
        chat.measure(0, 0);
        chat.layout(0, 0, 480, 4000);
        return chat.findViewHolderForAdapterPosition(position).itemView;
    }

    // DOC-17：首页「AI 咨询」进导诊；说“头痛”问相关症状，点选“恶心呕吐”后给出科室，点科室进科室快速咨询
    @Test
    public void homeTriageAsksSymptomsThenOpensDeptConsult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mdoc_home_consult_view_ll).performClick();
        IntelligentGuidanceActivity triage = Robolectric.buildActivity(IntelligentGuidanceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        triage.onResult(1111, 0, new CouponSelectEvent("男", "30岁"));
        ((EditText) triage.findViewById(R.id.et_data)).setText("头痛");
        triage.findViewById(R.id.tv_send).performClick();

        View symptoms = chatRow(triage, 2);
        ViewGroup chips = symptoms.findViewById(R.id.flow_layout);
        assertEquals(2, chips.getChildCount());
        chips.getChildAt(1).performClick();
        symptoms.findViewById(R.id.tv_confirm).performClick();
        View depts = chatRow(triage, 4);
        assertEquals("神经内科", ((TextView) depts.findViewById(R.id.tv1)).getText().toString());
        assertEquals("消化内科", ((TextView) depts.findViewById(R.id.tv2)).getText().toString());

        depts.findViewById(R.id.tv2).performClick();
        Intent next = nextScreen();
        assertEquals(MDocConsultQuickActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("头痛,恶心呕吐", next.getStringExtra("arg2"));
        assertEquals("102", next.getStringExtra("arg3"));
    }

    // DOC-14：没开相机、麦克风权限时只弹框询问，不发出；开了以后空内容被拒；免费的视频咨询进视频咨询详情
    @Test
    public void videoConsultAsksPermissionsThenOpensDetails() {
        Activity form = route("MDocConsultVideoQuickActivity", "d3", "张强");
        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("胸闷一周");
        form.findViewById(modulebase.R.id.bar_right_tv).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof modulebase.ui.dialog.HintDialog && ask.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("");
        assertEquals("请填写疾病信息", click(form, modulebase.R.id.bar_right_tv));
        assertTrue(server.store().table("consults:" + UserSession.getUser().id).isEmpty());

        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("胸闷一周");
        form.findViewById(modulebase.R.id.bar_right_tv).performClick();
        Intent next = nextScreen();
        assertEquals(UserSession.getActivityClass("BriroLinDetailsVideoActivity").getName(), next.getComponent().getClassName());
        assertEquals(lastConsult().get("id").getAsString(), next.getStringExtra("arg0"));
        assertEquals("CONSULT_VIDEO", lastConsult().get("consultType").getAsString());
    }

    // DOC-15：电话咨询带上自己的 service 发出，免费的进电话咨询详情；没开通电话咨询的医生被后台拒绝
    @Test
    public void phoneConsultOpensDetailsAndRefusesClosedService() {
        Activity form = route("MDocConsultPhoneQuickActivity", "d4", "赵敏");
        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("心慌气短");
        form.findViewById(modulebase.R.id.bar_right_tv).performClick();
        Intent next = nextScreen();
        assertEquals(UserSession.getActivityClass("BriroLinDetailsPhoneActivity").getName(), next.getComponent().getClassName());
        assertEquals("CONSULT_PHONE", lastConsult().get("consultType").getAsString());

        Activity closed = route("MDocConsultPhoneQuickActivity", "d2", "李华");
        ((EditText) closed.findViewById(R.id.consult_msg_et)).setText("孩子咳嗽");
        closed.findViewById(modulebase.R.id.bar_right_tv).performClick();
        waitFor(() -> "该医生暂未开通电话咨询".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().table("consults:" + UserSession.getUser().id).size());
    }

    private Activity medicalForm(String docId) {
        ConsultBean bean = new ConsultBean();
        bean.docId = docId;
        bean.docName = "医生";
        bean.price = "0";
        bean.reportDate = "2024-05-01";
        bean.content = "血脂偏高。";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSession.getActivityClass("MDocConsultMedicalActivity"));
        intent.putExtra("bean", bean);
        return (Activity) Robolectric.buildActivity(UserSession.getActivityClass("MDocConsultMedicalActivity"), intent).setup().get();
    }

    // DOC-16：报告异常描述加上自己的话发给医生；免费的进咨询详情（"5"），收费的进支付页（"1"、费用、等待秒数）
    @Test
    public void reportConsultSendsReportTextAndGoesToDetailsOrPay() {
        Activity free = medicalForm("d3");
        ((EditText) free.findViewById(R.id.consult_msg_et)).setText("需要吃药吗");
        free.findViewById(R.id.submit_ll).performClick();
        Intent next = nextScreen();
        assertEquals(UserSession.getActivityClass("BriroLinDetailsActivity").getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("arg1"));
        assertEquals("血脂偏高。需要吃药吗", lastConsult().get("consultContent").getAsString());

        Activity paid = medicalForm("d1");
        paid.findViewById(R.id.submit_ll).performClick();
        next = nextScreen();
        assertEquals(UserSession.getActivityClass("PayConsultActivity").getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("arg0"));
        assertEquals(lastConsult().get("id").getAsString(), next.getStringExtra("arg1"));
        assertEquals("2000", next.getStringExtra("arg2"));
    }
}
