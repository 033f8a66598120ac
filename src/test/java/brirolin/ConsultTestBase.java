package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.ItemPagerAdapter;
import testsupport.BackendTest;

/**
 * 咨询详情测试共用：登录并给本人一条咨询、从“我的咨询”列表打开它的详情、确认框、等下一个页面。
 */
public abstract class ConsultTestBase extends BackendTest {

    /** 从登录页登录，后台给本人一条免费、还没有回复的咨询；返回那一行（咨询在 consultInfo 里） */
    protected JsonObject loginWithConsult(String id, String type, String content) {
        loginThroughScreen();
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("consultType", type);
        info.addProperty("consultContent", content);
        info.addProperty("replyCount", "0");
        info.addProperty("payFee", 0);
        JsonObject row = new JsonObject();
        row.add("consultInfo", info);
        server.store().table("consults:" + MainApplication.getInstance().getUserPat().id).add(row);
        return row;
    }

    /** 接诊医生：电话、视频咨询总有（发起咨询时后台写入 userDocVo），结束后的评价页要用他的 id */
    protected static void addDoctor(JsonObject row) {
        JsonObject doc = new JsonObject();
        doc.addProperty("id", "doc1");
        doc.addProperty("docName", "张医生");
        row.add("userDocVo", doc);
    }

    /** 路由进“找医生”，点第三个标签“我的咨询”，点那一条咨询，跟着程序打开它的详情页 cls */
    protected <T extends Activity> T openConsult(Class<T> cls) {
        Activity query = route("MDocQueryActivity");
        query.findViewById(R.id.tab_3_rl).performClick();
        ViewPager pager = query.findViewById(R.id.vp);
        RecyclerView list = ((ItemPagerAdapter) pager.getAdapter()).pages.get(2).getContentView().findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return openStarted(cls);
    }

    /** 确认框显示 message，点右边的按钮 */
    protected void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
        dialog.findViewById(R.id.btn_right_tv).performClick();
    }

    /** 这些按钮（别的状态的）都不显示 */
    protected static void assertNotShown(Activity activity, int... ids) {
        for (int id : ids) {
            assertFalse(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        }
    }

    /** 等到页面打开 cls，跳过它先打开的其他页面 */
    protected Intent nextStarted(Class<?> cls) {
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
