package brirolin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import brirolin.ui.activity.BriroLinDetailsPhoneActivity;
import brirolin.ui.activity.BriroLinEvaluate2Activity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;
import testsupport.BackendTest;

/**
 * CN-3 电话咨询详情：等待中的咨询“取消”经确认后后台记为已取消；进行中的咨询“结束咨询”经确认后记为待评价。
 */
public class ConsultPhoneTest extends BackendTest {

    private JsonObject info;

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        MainApplication.getInstance().setUser(pat);
        info = new JsonObject();
        info.addProperty("id", "c801");
        info.addProperty("consultType", "TELEPHONE");
        info.addProperty("consultContent", "血压偏高");
        info.addProperty("replyCount", "0");
        info.addProperty("payFee", 0);
        // 电话咨询总有接诊医生（发起咨询时后台写入 userDocVo），结束后的评价页要用他的 id
        JsonObject doc = new JsonObject();
        doc.addProperty("id", "doc1");
        doc.addProperty("docName", "张医生");
        JsonObject row = new JsonObject();
        row.add("consultInfo", info);
        row.add("userDocVo", doc);
        server.store().table("consults:" + pat.id).add(row);
    }

    private BriroLinDetailsPhoneActivity open(String status) {
        info.addProperty("consultStatus", status);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BriroLinDetailsPhoneActivity.class);
        intent.putExtra("arg0", "c801");
        return Robolectric.buildActivity(BriroLinDetailsPhoneActivity.class, intent).setup().get();
    }

    private void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
        dialog.findViewById(R.id.btn_right_tv).performClick();
    }

    @Test
    public void cancelWaitingConsult() {
        BriroLinDetailsPhoneActivity activity = open("1");
        TextView pat = activity.findViewById(R.id.video_pat_tv);
        waitFor(() -> pat.getText().toString().startsWith("患者资料："));
        activity.findViewById(R.id.option_cancel_tv).performClick();
        confirm("是否取消咨询？");
        waitFor(() -> "-1".equals(info.get("consultStatus").getAsString()));
        waitFor(() -> activity.findViewById(R.id.option_5_ll).isShown());
    }

    @Test
    public void endConsultInProgress() {
        BriroLinDetailsPhoneActivity activity = open("3");
        TextView right = activity.findViewById(R.id.bar_right_tv);
        waitFor(() -> "结束咨询".equals(right.getText().toString()));
        right.performClick();
        confirm("若您的问题已解决，可以结束咨询");
        waitFor(() -> "4".equals(info.get("consultStatus").getAsString()));
        // 页面收到回复后打开评价页（咨询 id、"1"、类型、医生 id）
        Intent next = nextStarted(BriroLinEvaluate2Activity.class);
        assertEquals("c801", next.getStringExtra("arg0"));
        assertEquals("doc1", next.getStringExtra("arg3"));
    }

    /** 等到页面打开 cls，跳过它先打开的其他页面 */
    private Intent nextStarted(Class<?> cls) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
