package dranodor.consult;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.activity.IntelligentGuidanceActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import dranodor.ui.event.CouponSelectEvent;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import testsupport.BackendTest;

/**
 * 医生名片（DOC-9）、图文咨询表单（DOC-13）、AI 导诊（DOC-17），经 app 自己的页面。
 */
public class ConsultScreensTest extends BackendTest {

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        IllPatRes record = new IllPatRes();
        record.commpatName = "示例用户";
        record.commpatIdcard = "110101199001011234";
        pat.patRecord = record;
        UserSession.setUser(pat);
    }

    private <T extends Activity> T open(Class<T> cls, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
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

    // DOC-13：一对一图文咨询：空内容被拒；问卷开启时先要填问卷；填好后咨询存进后台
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
        waitFor(() -> server.store().table("consults:" + UserSession.getUser().id).size() == 1);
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
    }
}
