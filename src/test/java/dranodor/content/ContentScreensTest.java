package dranodor.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dranodor.R;
import dranodor.ui.activity.advice.AdviceListActivity;
import dranodor.ui.activity.advice.SubmitAdviceActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.card.MNurseCardActivity;
import dranodor.ui.activity.child_consult.ChildQueryActivity;
import dranodor.ui.activity.hos.MDocHosNewDetailsActivity;
import dranodor.ui.activity.hos.MDocHosNewsActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import testsupport.BackendTest;

/**
 * 医院资讯（DOC-24）、母婴专区（DOC-32）、投诉与建议（DOC-30），经 app 自己的页面。
 */
public class ContentScreensTest extends BackendTest {

    private String userId;

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        pat.patMobile = "13800000000";
        userId = pat.id;
        UserSession.setUser(pat);
    }

    private <T extends Activity> T open(Class<T> cls, Intent from) {
        Intent intent = from != null ? from : new Intent(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private RecyclerView.Adapter adapterOf(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    // DOC-24：头条列表，点一条取详情（阅读数加一）进详情页，详情页显示标题
    @Test
    public void newsRowOpensDetailWithTitle() {
        MDocHosNewsActivity list = open(MDocHosNewsActivity.class, null);
        waitFor(() -> adapterOf(list, R.id.rc).getItemCount() > 0);
        list.onItemClick(null, 0);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MDocHosNewDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(13, server.store().find("news", "id", "n1").get("viewCount").getAsInt());

        MDocHosNewDetailsActivity detail = open(MDocHosNewDetailsActivity.class, next);
        assertEquals("门诊时间调整通知", ((TextView) detail.findViewById(R.id.web_title_tv)).getText().toString());
    }

    // DOC-32：专科列表，默认第一个专科的医生护士；换专科后换人；护士行进护士名片，医生行进医生名片
    @Test
    public void sectionsListTheirDoctorsAndNurses() {
        ChildQueryActivity activity = open(ChildQueryActivity.class, null);
        waitFor(() -> adapterOf(activity, R.id.rc_service).getItemCount() == 2);
        assertEquals(2, adapterOf(activity, R.id.rc_title).getItemCount());

        RecyclerView consults = activity.findViewById(R.id.rc_service);
        consults.measure(0, 0);
        consults.layout(0, 0, 480, 1600);
        consults.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MNurseCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("nr1", next.getStringExtra("arg0"));

        RecyclerView titles = activity.findViewById(R.id.rc_title);
        titles.measure(0, 0);
        titles.layout(0, 0, 480, 800);
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> adapterOf(activity, R.id.rc_service).getItemCount() == 1);
        consults.layout(0, 0, 480, 1600);
        consults.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDocCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d3", next.getStringExtra("arg0"));
    }

    // DOC-30：空内容被拒；提交后存进后台，列表页收到 BackEvent 重新加载出这一条
    @Test
    public void submittedAdviceShowsInList() {
        AdviceListActivity list = open(AdviceListActivity.class, null);
        waitFor(() -> list.findViewById(R.id.rv_nurse_none).getVisibility() == View.VISIBLE);

        SubmitAdviceActivity submit = open(SubmitAdviceActivity.class, null);
        waitFor(() -> adapterOf(submit, R.id.rc_type) != null);
        submit.findViewById(modulebase.R.id.bar_right_tv).performClick();
        assertEquals("请填写具体内容", ShadowToast.getTextOfLatestToast());

        ((EditText) submit.findViewById(R.id.et_content)).setText("挂号页面希望能显示余号");
        submit.findViewById(modulebase.R.id.bar_right_tv).performClick();
        waitFor(submit::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<JsonObject> saved = server.store().table("advices:" + userId);
        assertEquals(1, saved.size());
        assertEquals("功能建议", saved.get(0).get("dictValue").getAsString());

        waitFor(() -> adapterOf(list, R.id.rc_data) != null && adapterOf(list, R.id.rc_data).getItemCount() == 1);
        assertTrue(list.findViewById(R.id.rc_data).getVisibility() == View.VISIBLE);
    }
}
