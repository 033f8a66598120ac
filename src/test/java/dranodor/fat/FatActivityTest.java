package dranodor.fat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.event.FatCommentEvent;
import dranodor.R;
import dranodor.net.res.fat.GetFatRes;
import dranodor.ui.activity.fat.FatDeActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import testsupport.BackendTest;

/**
 * 减重运动之旅（FAT-1）：活动详情页报名、扫码签到、评论，对着后台替身。
 */
public class FatActivityTest extends BackendTest {

    private ActivityController<FatDeActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private FatDeActivity open(String status) {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        UserSession.setUser(pat);
        GetFatRes.FatObj fat = new GetFatRes.FatObj();
        fat.id = "fat1";
        fat.activityName = "健步走打卡";
        fat.status = status;
        fat.activityAuthFlag = true;
        fat.commentFlag = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FatDeActivity.class);
        intent.putExtra("bean", fat);
        controller = Robolectric.buildActivity(FatDeActivity.class, intent);
        return controller.setup().get();
    }

    private void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signUpSignInByScanThenComment() {
        FatDeActivity a = open("0");
        TextView submit = a.findViewById(R.id.tv_submit);
        assertEquals("报名", submit.getText().toString());
        submit.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("报名成功");
        assertEquals("签到", submit.getText().toString());

        // 扫码页把扫到的活动码发出来
        FatCommentEvent scanned = new FatCommentEvent();
        scanned.activityId = "fat1";
        EventBus.getDefault().post(scanned);
        waitToast("签到成功");
        assertEquals("评论", submit.getText().toString());

        submit.performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_content)).setText("很有收获");
        comment.findViewById(R.id.tv_submit).performClick();
        waitToast("评论成功");
        assertEquals("已评论", submit.getText().toString());
    }

    @Test
    public void signInWithoutSignUpShowsServerMessage() {
        open("1");
        FatCommentEvent scanned = new FatCommentEvent();
        scanned.activityId = "fat1";
        EventBus.getDefault().post(scanned);
        waitToast("请先报名此活动");
    }

    @Test
    public void cameraDeniedAsksToEnableIt() {
        FatDeActivity a = open("1");
        a.findViewById(R.id.tv_submit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(modulebase.R.id.btn_right_tv).performClick();
        a.onRequestPermissionsResult(321, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启相机权限,否则扫码功能有可能不可用", ShadowToast.getTextOfLatestToast());
    }
}
