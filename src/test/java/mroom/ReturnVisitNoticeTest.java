package mroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import modulebase.net.manager.ApiUrls;
import mroom.ui.activity.AgreementTipsH5Activity;
import testsupport.BackendTest;

/**
 * RV-1 复诊须知：页面地址从后台来；不同意关闭页面；未登录时提示后台的消息。
 */
public class ReturnVisitNoticeTest extends BackendTest {

    private AgreementTipsH5Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementTipsH5Activity.class);
        return Robolectric.buildActivity(AgreementTipsH5Activity.class, intent).setup().get();
    }

    @Test
    public void noticePageLoadsAndDisagreeCloses() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        AgreementTipsH5Activity activity = open();
        WebView web = activity.findViewById(R.id.web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1/h5/return-visit-agreement.html", shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.tv_no).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notLoggedInShowsServerMessage() {
        ApiUrls.setToken(null);
        open();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
