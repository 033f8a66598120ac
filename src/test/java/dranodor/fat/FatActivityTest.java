/*
 * Tests the weight-loss activity detail screen against the test backend. open builds FatDeActivity
 * directly with a bean made from stored activity fat1 and a chosen sign-up status. It keeps the
 * controller so closeScreen can tear the screen down after each test. Status "0" starts at
 * sign-up, and "1" leaves the submit tap asking for the camera. Sign-in is posted as a
 * FatCommentEvent on the default EventBus, standing for what the scan screen sends. The tests
 * follow the button text through sign-up, sign-in and comment, and check the toasts for a sign-in
 * without sign-up and a denied camera.
 */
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

import com.google.gson.Gson;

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
import testsupport.BackendTest;

/**
 * 减重运动之旅：活动详情页报名、扫码签到、评论，对着后台替身。
 */
public class FatActivityTest extends BackendTest {

    /**
     * Kept so closeScreen can destroy the screen. It stays null when a test never opened one.
     */
    private ActivityController<FatDeActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * 登录后打开活动 fat1 的详情。活动列表页（FatActivity）在构建里没有入口、替身也不给列表，
     * 这里按列表行的样子把替身里的活动行连同本人的报名状态交给详情页。
     */
    private FatDeActivity open(String status) {
        loginThroughScreen();
        // Gson maps the stored JSON row into the same bean type a list row would pass.
        GetFatRes.FatObj fat = new Gson().fromJson(server.store().find("fatActivities", "id", "fat1"), GetFatRes.FatObj.class);
        fat.status = status;
        fat.commentFlag = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FatDeActivity.class);
        intent.putExtra("bean", fat);
        controller = Robolectric.buildActivity(FatDeActivity.class, intent);
        // setup drives create, start and resume, so the screen is visible before any tap.
        return controller.setup().get();
    }

    private void waitToast(String text) {
        // Waits rather than asserting at once, because the toast appears only after the backend
        // reply is handled.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signUpSignInByScanThenComment() {
        FatDeActivity a = open("0");
        TextView submit = a.findViewById(R.id.tv_submit);
        assertEquals("报名", submit.getText().toString());
        tap(submit);
        // Sign-up goes through a confirm dialog, and its positive button sends the request.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitToast("报名成功");
        assertEquals("签到", submit.getText().toString());

        // 扫码页把扫到的活动码发出来
        FatCommentEvent scanned = new FatCommentEvent();
        // The event carries the scanned activity id, which must match the opened activity fat1.
        scanned.activityId = "fat1";
        EventBus.getDefault().post(scanned);
        waitToast("签到成功");
        assertEquals("评论", submit.getText().toString());

        tap(submit);
        // The comment box is a plain Dialog, taken as the latest one shown.
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_content)).setText("很有收获");
        tap(comment.findViewById(R.id.tv_submit));
        waitToast("评论成功");
        assertEquals("已评论", submit.getText().toString());
    }

    @Test
    public void signInWithoutSignUpShowsServerMessage() {
        // The screen shows the sign-in state, but this user never signed up through the backend,
        // so the reply carries the server's refusal text.
        open("1");
        FatCommentEvent scanned = new FatCommentEvent();
        scanned.activityId = "fat1";
        EventBus.getDefault().post(scanned);
        waitToast("请先报名此活动");
    }

    @Test
    public void cameraDeniedAsksToEnableIt() {
        FatDeActivity a = open("1");
        tap(a.findViewById(R.id.tv_submit));
        Dialog ask = ShadowDialog.getLatestDialog();
        // The right button of the prompt goes on to the camera request.
        tap(ask.findViewById(modulebase.R.id.btn_right_tv));
        // Feeds the screen the system's answer for request code 321 with the camera denied.
        a.onRequestPermissionsResult(321, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启相机权限,否则扫码功能有可能不可用", ShadowToast.getTextOfLatestToast());
    }
}
