package modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import maccount.ui.mine.MinePage;
import modulebase.net.app.AppUpdateRequest;
import modulebase.ui.activity.MBaseAppUpdateActivity;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.AppUpdateDialog;
import testsupport.BackendTest;

/**
 * UPD-1 版本更新：启动检测（主页启动时，模式 1）与“我的”页的“检查更新”（模式 2）
 */
public class AppUpdateTest extends BackendTest {

    /** 承载检测的页面（主页启动时把自己交给检测；“我的”页挂在主页上） */
    public static class Host extends TitleBarActivity {
    }

    private Host host;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        PackageInfo info = shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName());
        info.versionCode = 11;
        info.versionName = "1.0.11";
    }

    private void publish(String build, String name) {
        JsonObject v = new JsonObject();
        v.addProperty("appBuildVersion", build);
        v.addProperty("forcedUpgrade", "0");
        v.addProperty("appUrl", "http://127.0.0.1/app/app-" + build + ".apk");
        v.addProperty("appVersion", name);
        v.addProperty("releaseNotes", "修复若干问题");
        v.addProperty("appSize", "21.0");
        server.store().table("appVersions").add(v);
    }

    private AppUpdateDialog waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AppUpdateDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** 主页启动时的检测：服务端 build 12 高于本机 11 → 更新框；点“更新”后拒绝存储权限 → 提示 */
    @Test
    public void startupCheckOffersHigherBuildAndNeedsStorage() {
        publish("12", "1.0.12");
        AppUpdateRequest.getInstance().setActivity(host).setUpdateMode(1).doRequest();
        AppUpdateDialog dialog = waitForDialog();
        assertEquals("发现新版本：1.0.12", text(dialog, R.id.version_info_tv));
        assertEquals("更新", text(dialog, R.id.version_confirm_tv));

        dialog.findViewById(R.id.version_confirm_tv).performClick();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        host.onRequestPermissionsResult(180, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您需要授权存储权限", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /** 权限已有时点“更新”打开下载页，带下载地址、版本和说明 */
    @Test
    public void updateWithStorageOpensDownload() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        publish("12", "1.0.12");
        AppUpdateRequest.getInstance().setActivity(host).setUpdateMode(1).doRequest();
        waitForDialog().findViewById(R.id.version_confirm_tv).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MBaseAppUpdateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/app/app-12.apk", next.getStringExtra("arg0"));
        assertEquals("1.0.12", next.getStringExtra("arg1"));
    }

    /** “我的”页点“检查更新”：服务端与本机同为 11 → “已是最新版本” */
    @Test
    public void manualCheckFromMinePageSaysLatest() {
        publish("11", "1.0.11");
        MinePage page = new MinePage(host);
        page.getContentView().findViewById(maccount.R.id.check_version_rl).performClick();
        AppUpdateDialog dialog = waitForDialog();
        assertTrue(text(dialog, R.id.version_msg_tv).contains("已是最新版本"));
        assertTrue(text(dialog, R.id.version_msg_tv).contains("1.0.11"));
        assertEquals("确定", text(dialog, R.id.version_confirm_tv));
    }

    /** 连不上服务端 → “获取版本信息失败” */
    @Test
    public void networkErrorSaysVersionUnavailable() {
        server.stop();
        AppUpdateRequest.getInstance().setActivity(host).setUpdateMode(1).doRequest();
        waitFor(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
