package dranodor.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;
import dranodor.ui.activity.physical_examination.PhysicalExaminationDetailsActivity;
import dranodor.ui.activity.physical_examination.PhysicalInterpretationReporActivity;
import dranodor.ui.activity.physical_examination.PhysicalListActivity;
import dranodor.ui.activity.physical_examination.VarifyIdentityActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import testsupport.BackendTest;

/**
 * 体检报告（EXM-1、2、4）：身份核对、报告列表、预约解读。
 */
public class ExamReportTest extends BackendTest {

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** 页面在 EventBus 上登记，测试之间要注销 */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // 页面已经关掉
            }
        }
    }

    static final String PHONE = "13800000000";
    static final String ID = "110101199001011234";

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile(PHONE);
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        UserSession.setUser(pat);
    }

    private Activity open(Class<? extends Activity> cls, Serializable bean, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        if (bean != null) {
            intent.putExtra("bean", bean);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        return c.setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // EXM-1
    @Test
    public void identityCheckAsksForSmsThenOpensReports() {
        Activity a = open(VarifyIdentityActivity.class, null);
        type(a, R.id.et_phone, "1380000");
        a.findViewById(R.id.tv_confirm_phone).performClick();
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_phone, PHONE);
        type(a, R.id.et_id_number, ID);
        a.findViewById(R.id.tv_confirm_id).performClick();
        // 新设备：要短信验证码
        waitFor(() -> a.findViewById(R.id.rv_bottom).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tv_confirm_number).performClick();
        waitFor(() -> server.store().lastCode(PHONE) != null);
        type(a, R.id.et_confirm_number, server.store().lastCode(PHONE));
        a.findViewById(R.id.rv_bottom).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        assertEquals(PhysicalListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("arg0"));
    }

    // EXM-2
    @Test
    public void reportListOpensPublishedAndRefusesUnpublished() {
        Activity a = open(PhysicalListActivity.class, null, PHONE, ID);
        RecyclerView list = a.findViewById(R.id.rc_data);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("报告还未发布", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted();
        assertEquals(PhysicalExaminationDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ex1", next.getStringExtra("arg2"));
    }

    // EXM-4
    @Test
    public void interpretationNeedsTimeBeforeBooking() {
        JsonObject detail = new JsonParser().parse(server.call(new JsonParser().parse(
                "{service:'smarthos.examination.report.detail',mobile:'" + PHONE + "',idcard:'" + ID
                        + "',examinationId:'ex1'}").getAsJsonObject()).toString()).getAsJsonObject();
        PhysicalExaminationRes.PhysicalExaminationDetails bean = new Gson().fromJson(
                detail.get("obj"), PhysicalExaminationRes.PhysicalExaminationDetails.class);
        assertNotNull(bean.getAbnormalIndexs());
        Activity a = open(PhysicalInterpretationReporActivity.class, bean, "3", "ex1", ID);
        a.findViewById(R.id.rv_bottom).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
    }
}
