/*
 * Checks app-update prompting from the main screen. Before each test the installed package is set
 * to build 11 with version name "1.0.11", so published builds are compared against 11. publish
 * adds a version row to the backend's appVersions table. checkRow logs in, which brings up the
 * main screen and its startup check, and keeps that MainActivity. Tests then wait for an
 * AppUpdateDialog and read its labels, follow the update button to a permission toast or the
 * download activity intent, or stop the server to get the failure toast.
 */
package modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;
import android.view.View;
import com.brivinia.fenhuangpat.ui.activity.MainActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import modulebase.ui.activity.MBaseAppUpdateActivity;
import modulebase.ui.dialog.AppUpdateDialog;
import testsupport.BackendTest;

/**
 * 版本更新：主界面启动时的检测（模式 1）与“我的”页签的“检查更新”（模式 2）
 */
public class AppUpdateTest extends BackendTest {

    /**
     * Set by checkRow from the check row's context. The permission test hands results to it, so
     * checkRow must run first.
     */
    private MainActivity main;

    @Before
    public void setVersion() {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Build 11 is the local side of each comparison: a published 12 offers an update, and a
        // published 11 reports up to date.
        info.versionCode = 11;
        info.versionName = "1.0.11";
    }

    /** 登录后打开主界面（启动时检测一次），返回「我的」页签的“检查更新”一行 */
    private View checkRow() {
        loginThroughScreen();
        View row = mainTab(4).findViewById(maccount.R.id.check_version_rl);
        main = (MainActivity) row.getContext();
        return row;
    }

    private void publish(String build, String name) {
        JsonObject v = new JsonObject();
        v.addProperty("appBuildVersion", build);
        v.addProperty("forcedUpgrade", "0");
        // The apk address is built from the build number, so publishing "12" gives the address the
        // download test expects.
        v.addProperty("appUrl", "http://127.0.0.1/app/app-" + build + ".apk");
        v.addProperty("appVersion", name);
        v.addProperty("releaseNotes", "修复若干问题");
        v.addProperty("appSize", "21.0");
        server.store().table("appVersions").add(v);
    }

    private AppUpdateDialog waitForDialog() {
        // Requires both the dialog type and isShowing, since a different dialog may be the latest
        // one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AppUpdateDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** 启动时：服务端 build 12 高于本机 11 → 更新框；点“更新”后拒绝存储权限 → 提示 */
    @Test
    public void startupOffersHigherBuildAndNeedsStorage() {
        publish("12", "1.0.12");
        checkRow();
        AppUpdateDialog dialog = waitForDialog();
        assertEquals("发现新版本：1.0.12", text(dialog, R.id.version_info_tv));
        assertEquals("更新", text(dialog, R.id.version_confirm_tv));

        tap(dialog.findViewById(R.id.version_confirm_tv));
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 180 with both storage permissions denied is handed directly to the main
        // activity.
        main.onRequestPermissionsResult(180, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您需要授权存储权限", ShadowToast.getTextOfLatestToast());
        // The update dialog stays open after the denial toast.
        assertTrue(dialog.isShowing());
    }

    /** 权限已有时点“更新”打开下载页，带下载地址、版本和说明 */
    @Test
    public void updateWithStorageOpensDownload() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        publish("12", "1.0.12");
        checkRow();
        tap(waitForDialog().findViewById(R.id.version_confirm_tv));
        // 下载页（它绑定下载服务，这里只看启动它的 intent）
        Intent[] download = new Intent[1];
        // The one-element array lets the lambda keep the polled intent. Each poll takes the next
        // started activity and stops only when it targets MBaseAppUpdateActivity, so other started
        // activities are passed over.
        waitFor(() -> (download[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && download[0].getComponent() != null
                && MBaseAppUpdateActivity.class.getName().equals(download[0].getComponent().getClassName()));
        // arg0 carries the download address and arg1 the version name.
        assertEquals("http://127.0.0.1/app/app-12.apk", download[0].getStringExtra("arg0"));
        assertEquals("1.0.12", download[0].getStringExtra("arg1"));
    }

    /** “检查更新”：服务端与本机同为 11 → “已是最新版本”（启动时的检测同版本不提示） */
    @Test
    public void sameBuildSaysLatest() {
        publish("11", "1.0.11");
        // Tapping the row runs the manual check, which reports even when the builds are equal.
        tap(checkRow());
        AppUpdateDialog dialog = waitForDialog();
        assertTrue(text(dialog, R.id.version_msg_tv).contains("已是最新版本"));
        assertTrue(text(dialog, R.id.version_msg_tv).contains("1.0.11"));
        // When up to date, the confirm button reads "确定" instead of "更新".
        assertEquals("确定", text(dialog, R.id.version_confirm_tv));
    }

    /** “检查更新”时连不上服务端 → “获取版本信息失败” */
    @Test
    public void networkErrorSaysVersionUnavailable() {
        View check = checkRow();
        // 主界面启动时的请求都回来后再停掉服务端（停在半路的连接会挂到超时，占着同一主机的连接数）
        awaitReplies();
        // After this the manual check cannot reach the backend, which leads to the failure toast.
        server.stop();
        tap(check);
        waitFor(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
