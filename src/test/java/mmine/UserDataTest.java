/*
 * Covers the profile page reached from the user row of the fourth main tab, with every test
 * starting from a screen login. The area tests tap the area row to open the picker popup and
 * confirm it. Depending on the storage grant, they expect either a saved area code, or the page
 * text left at its placeholder. The name test first expects the seed user to be blocked by a bound
 * card. It then logs in as a second number with no card, rejects an empty name, and saves a new
 * one. The default-switch test watches the session patient record after toggling.
 */
package mmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mmine.ui.activity.user.MAccountUserDataActivity;
import mmine.ui.activity.user.MAccountUserUpdateActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.util.tools.PermissionConstants;
import testsupport.BackendTest;

/**
 * 个人资料：选地区、改姓名都存到后台并显示在资料页；绑过就诊卡的不能改，空姓名不提交。
 */
public class UserDataTest extends BackendTest {

    @Before
    public void login() {
        loginThroughScreen();
    }

    /** 「我的」点用户那一行 */
    private MAccountUserDataActivity openUserData() {
        tap(mainTab(4).findViewById(maccount.R.id.user_rl));
        return openStarted(MAccountUserDataActivity.class);
    }

    /**
     * Called inside waitFor conditions, so every poll looks the seed user up in the store again.
     */
    private JsonObject serverUser() {
        return server.store().userByMobile("13800000000");
    }

    @Test
    public void pickedAreaIsSavedAndShown() {
        MAccountUserDataActivity activity = openUserData();
        TextView area = activity.findViewById(R.id.location_area_tv);
        assertEquals("暂无", area.getText().toString());
        // 地区表在存储里，用户允许了读存储
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.REQUEST_PERMISSIONS);
        // The tap opens the picker; the application shadow's latest popup is that picker.
        tap(area);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.btn_myinfo_sure));
        // The area is only sent after the confirm tap, so wait for areaCode on the stored user
        // before reading the page.
        waitFor(() -> serverUser().has("areaCode"));
        String shown = area.getText().toString();
        assertFalse("暂无".equals(shown));
        // 后台存的是最细一级的编码，回复更新了会话里的本人就诊人
        waitFor(() -> MainApplication.getInstance().getUserPat().patRecord.areaCode != null);
        // The session record and the backend must hold the same code string.
        assertEquals(serverUser().get("areaCode").getAsString(), MainApplication.getInstance().getUserPat().patRecord.areaCode);
        // The label keeps the same text after the session update arrives.
        assertEquals(shown, area.getText().toString());
    }

    @Test
    public void areaWheelsStartAtPresetAddress() {
        MAccountUserDataActivity activity = openUserData();
        TextView area = activity.findViewById(R.id.location_area_tv);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.REQUEST_PERMISSIONS);
        tap(area);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirms at once without moving any wheel.
        tap(popup.getContentView().findViewById(R.id.btn_myinfo_sure));
        // 不转轮子直接确定，得到的是资料页预设的地址
        assertEquals("浙江省-杭州市-上城区", area.getText().toString());
    }

    @Test
    public void nameIsEditedUnlessACardIsBound() {
        // 种子用户本人绑过就诊卡（登录回复的 hosCount），不能改
        MAccountUserDataActivity bound = openUserData();
        tap(bound.findViewById(R.id.pat_name_tv));
        assertEquals("您已经绑定过就诊卡，信息不能修改", ShadowToast.getTextOfLatestToast());
        // No next started activity shows that the tap opened no edit page for a user with a bound
        // card.
        assertEquals(null, shadowOf(bound).getNextStartedActivity());

        // 李华没有绑卡
        loginThroughScreen("13900000001");
        MAccountUserDataActivity activity = openUserData();
        tap(activity.findViewById(R.id.pat_name_tv));
        MAccountUserUpdateActivity update = openStarted(MAccountUserUpdateActivity.class);
        EditText name = update.findViewById(R.id.pat_info_et);
        name.setText("");
        tap(update.findViewById(modulebase.R.id.bar_right_tv));
        // The toast shows that the blank name was stopped before saving.
        assertEquals("请输入信息", ShadowToast.getTextOfLatestToast());

        name.setText("王五");
        tap(update.findViewById(modulebase.R.id.bar_right_tv));
        // 资料页的姓名行跟着变；会话里的用户是后台回复的（存下新名字后的）用户
        waitFor(() -> "王五".equals(((TextView) activity.findViewById(R.id.pat_name_tv)).getText().toString()));
        assertEquals("王五", MainApplication.getInstance().getUserPat().patName);
    }

    // 资料页关掉本人的「默认」，后台确认后会话里本人不再记作默认就诊人
    @Test
    public void defaultSwitchedOffLeavesNoDefaultRecord() {
        MAccountUserDataActivity activity = openUserData();
        tap(activity.findViewById(R.id.switch_default));
        // Polls the session, since the switch only takes effect after the backend answers.
        waitFor(() -> "0".equals(MainApplication.getInstance().getUserPat().patRecord.isDefault));
        // With its own record switched off, the session keeps no default record at all.
        assertEquals(null, MainApplication.getInstance().getUserPat().defaultPatRecord);
    }

    // 选地区时拒绝读存储，轮子是空的，再点确定：地区还是「暂无」，页面不崩
    @Test
    public void deniedAreaPickerConfirmKeepsTheArea() {
        MAccountUserDataActivity activity = openUserData();
        TextView area = activity.findViewById(R.id.location_area_tv);
        tap(area);
        // Rationale is set for each requested permission, so the denial is not treated as "never
        // ask again".
        for (String p : PermissionConstants.REQUEST_PERMISSIONS) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        // The denial is delivered straight to the activity's callback with request code 900,
        // without a system dialog.
        activity.onRequestPermissionsResult(900, PermissionConstants.REQUEST_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.btn_myinfo_sure));
        // The popup still opens with empty wheels, and confirming changes nothing.
        assertEquals("暂无", area.getText().toString());
    }
}
