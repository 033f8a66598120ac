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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import brirolin.ui.activity.BriroLinDetailsVideoActivity;
import dranodor.ui.consult.ConsultTabPage;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.event.PushConsultEvent;
import testsupport.BackendTest;

/**
 * PUSH-1 推送分发：PushVo 的路线，以及点开通知（信鸽替身广播）打开目标页
 */
public class PushTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        loginThroughScreen();
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void videoReplyRoutesToVideoDetailsWithThreeEventsUnknownTypeToNull() {
        PushVo vo = new PushVo();
        vo.type = "CONSULT_REPLY";
        vo.consultType = "VIDEO";
        vo.consultId = "c1";
        PushRoute route = vo.getRefreshClass();
        assertEquals(BriroLinDetailsVideoActivity.class, route.targetClass);
        assertEquals(3, route.events.size());
        Class<?>[] targets = {BriroLinDetailsVideoActivity.class, ConsultTabPage.class, MainActivity.class};
        int[] types = {14, 1, 1};
        for (int i = 0; i < 3; i++) {
            PushConsultEvent event = (PushConsultEvent) route.events.get(i);
            assertEquals(targets[i], event.cls);
            assertEquals(types[i], event.type);
            assertEquals("c1", event.consultId);
        }
        PushVo other = new PushVo();
        other.type = "X";
        assertNull(other.getRefreshClass());
    }

    private Intent clicked(String userId) {
        Intent push = new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED);
        push.setPackage(app.getPackageName());
        push.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                "{\"type\":\"CONSULT_REPLY\",\"consultType\":\"VIDEO\",\"consultId\":\"c1\",\"userId\":\"" + userId + "\"}");
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clickedNotificationOpensTargetPageOnlyForThisUser() {
        Intent opened = clicked(MainApplication.getInstance().getUserPat().id);
        assertNotNull(opened);
        assertEquals(BriroLinDetailsVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c1", opened.getStringExtra("consultId"));
        assertEquals("VIDEO", opened.getStringExtra("consultType"));
        assertEquals("true", opened.getStringExtra("push"));
        assertNull(clicked(server.store().userByMobile("13900000001").get("id").getAsString()));
    }
}
