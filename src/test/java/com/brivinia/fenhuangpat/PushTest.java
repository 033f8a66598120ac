/*
 * Covers two push paths. PushVo.getRefreshClass maps a reply push to a route holding a target page
 * and refresh events, and returns null for an unknown type. A shown-notification broadcast with a
 * logout payload is delivered to the app's receiver. It ends the session only when the payload's
 * userId is the current patient's; the main screen then toasts and opens the login page. Each test
 * starts logged in with the started-activity queue cleared.
 */
package com.brivinia.fenhuangpat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.brivinia.fenhuangpat.ui.getui.PushRoute;
import com.brivinia.fenhuangpat.ui.getui.PushVo;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brirolin.ui.activity.BriroLinDetailsVideoActivity;
import dranodor.ui.consult.ConsultTabPage;
import maccount.ui.activity.account.MAccountLoginActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.event.PushConsultEvent;
import testsupport.BackendTest;

/**
 * 推送分发：PushVo 的路线，以及展示了的下线通知（信鸽替身广播）退出登录
 */
public class PushTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        loginThroughScreen();
        // Clears the intents started by the login flow, so each test reads only its own.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void videoReplyRoutesToVideoDetailsWithThreeEventsUnknownTypeToNull() {
        PushVo vo = new PushVo();
        vo.type = "CONSULT_REPLY";
        vo.consultType = "VIDEO";
        vo.consultId = "c1";
        // For a video consult reply, the route targets the video details activity.
        PushRoute route = vo.getRefreshClass();
        assertEquals(BriroLinDetailsVideoActivity.class, route.targetClass);
        assertEquals(3, route.events.size());
        Class<?>[] targets = {BriroLinDetailsVideoActivity.class, ConsultTabPage.class, MainActivity.class};
        // Expected event types in event order; the loop compares them by index, so the route's
        // event order matters.
        int[] types = {14, 1, 1};
        for (int i = 0; i < 3; i++) {
            PushConsultEvent event = (PushConsultEvent) route.events.get(i);
            assertEquals(targets[i], event.cls);
            assertEquals(types[i], event.type);
            assertEquals("c1", event.consultId);
        }
        PushVo other = new PushVo();
        other.type = "X";
        // An unknown type yields no route at all, not an empty one.
        assertNull(other.getRefreshClass());
    }

    /** 信鸽替身广播一条展示了的下线通知（QqMessageReceiver 收） */
    private void logoutShown(String userId) {
        Intent push = new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED);
        // setPackage limits the broadcast to this app's receivers.
        push.setPackage(app.getPackageName());
        push.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                "{\"type\":\"USER_LOGOUT\",\"alertBody\":\"下线\",\"userId\":\"" + userId + "\"}");
        app.sendBroadcast(push);
        // Runs the queued main-looper work, so the receiver has handled the broadcast before the
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    // 下线推送：别的用户的不理；本人的退出登录，主界面提示在另一部设备登录并打开登录页
    @Test
    public void logoutPushEndsOnlyThisUsersSession() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        // The other fixture user's id: the current session must stay.
        logoutShown(server.store().userByMobile("13900000001").get("id").getAsString());
        assertNotNull(MainApplication.getInstance().getUserPat());
        // Clears anything the ignored push started, so the next read returns the logout's intent.
        shadowOf(app).clearNextStartedActivities();

        logoutShown(MainApplication.getInstance().getUserPat().id);
        assertNull(MainApplication.getInstance().getUserPat());
        Intent back = shadowOf(app).getNextStartedActivity();
        // The logout starts MainActivity. newIntent below hands that intent to the running
        // controller, which then shows the toast and opens the login page.
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main.newIntent(back);
        waitFor(() -> "您的账号在另一部设备登录".equals(ShadowToast.getTextOfLatestToast()));
        openStarted(MAccountLoginActivity.class);
    }
}
