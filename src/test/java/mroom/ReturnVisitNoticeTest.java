/*
 * Checks the return-visit notice screen through the UI after a screen login. One test opens the
 * notice from the hub, waits for the backend-supplied page address and expects a disagree tap to
 * finish the page. The other voids the session token in the server store while the hub stays open,
 * so the notice must show the server's not-logged-in toast.
 */
package mroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import modulebase.net.manager.ApiUrls;
import mroom.ui.activity.AgreementTipsH5Activity;

/**
 * 复诊须知：页面地址从后台来；不同意关闭页面；未登录时提示后台的消息。
 */
public class ReturnVisitNoticeTest extends RoomTestBase {

    @Test
    public void noticePageLoadsAndDisagreeCloses() {
        loginThroughScreen();
        AgreementTipsH5Activity activity = openNotice();
        WebView web = activity.findViewById(R.id.web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1/h5/return-visit-agreement.html", shadowOf(web).getLastLoadedUrl());
        tap(activity.findViewById(R.id.tv_no));
        assertTrue(activity.isFinishing());
    }

    // 提示页打开（主界面和它的请求都已回来）后，登录在后台失效（令牌作废），再点“复诊须知”
    @Test
    public void notLoggedInShowsServerMessage() {
        loginThroughScreen();
        Activity hub = openHub();
        // The hub and its requests must be settled before the token is voided, so that the
        // notice's request is the one that meets the dead token.
        awaitReplies();
        server.store().logout(ApiUrls.getToken());
        tap(hub.findViewById(R.id.rl_1));
        openStarted(AgreementTipsH5Activity.class);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
