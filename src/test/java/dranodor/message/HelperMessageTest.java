/*
 * Tests the online helper chat in two chat activity variants and the message centre. Before each
 * test the user logs in through the login screen, and the per-user helperMessages table is read
 * from server.store(). Messages are sent by filling the input and tapping send, and each test then
 * waits for that table to grow. Service failures are injected by replacing a handler in
 * server.services() and putting the saved handler back. The message centre's pager pages are read
 * by index: page 2 is the unread list, 1 the read list and 0 all messages.
 */
package dranodor.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.library.baseui.view.loading.LoadingView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import brirolin.ConsultTestBase;
import dranodor.R;
import dranodor.ui.activity.helper.MDocMsgBoxActivity;
import dranodor.ui.activity.helper.MDocMsgChatActivity;
import dranodor.ui.activity.helper.MDocMsgChatActivityStar;
import dranodor.ui.activity.nurse.PatMessageDetailsActivity;
import modulebase.net.manager.UserSession;
import modulebase.ui.adapter.ItemPagerAdapter;
import server.Reply;
import testsupport.BackendTest;

/**
 * 在线小助手聊天（含另一版本 MDocMsgChatActivityStar）与消息中心。
 */
public class HelperMessageTest extends BackendTest {

    /**
     * Set once in login. Tests poll its size after sending, so they rely on this list reflecting
     * the server's later writes.
     */
    private List<JsonObject> messages;

    @Before
    public void login() {
        loginThroughScreen();
        // The table name includes the user id, which UserSession only provides after
        // loginThroughScreen. That is why the login must come first.
        messages = server.store().table("helperMessages:" + UserSession.getUser().id);
    }

    /** 主界面首页点消息图标，跟着程序打开消息中心，等小助手的回复到了、加载层撤掉 */
    private MDocMsgBoxActivity openMessageCentre() {
        tap(mainTab(0).findViewById(R.id.mdoc_home_msg_rl));
        MDocMsgBoxActivity box = openStarted(MDocMsgBoxActivity.class);
        // Waiting for the loading layer to go away means the helper's reply has been applied
        // before the caller reads the box.
        waitFor(() -> !BackendTest.loadingShown(box.getWindow().getDecorView()));
        return box;
    }

    private void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.key_input_et)).setText(text);
        // The text is set directly and then sent with a tap, so no keyboard input is simulated.
        tap(chat.findViewById(R.id.key_send_tv));
    }

    // 没有会话时显示欢迎语；发出的文字开一个会话存进后台；电话按钮弹出客服电话
    @Test
    public void textOpensConsultAndHotlineIsOffered() {
        tap(openMessageCentre().findViewById(R.id.msg_rl));
        MDocMsgChatActivity chat = openStarted(MDocMsgChatActivity.class);
        ListView list = chat.findViewById(R.id.list_lv);
        // Waiting for more than two entries makes sure the initial load has filled the list before
        // the first send.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

        send(chat, "请问周末有门诊吗");
        // The first send creates exactly one stored row, holding the typed text with type TEXT.
        waitFor(() -> messages.size() == 1);
        assertEquals("请问周末有门诊吗", messages.get(0).get("replyContent").getAsString());
        assertEquals("TEXT", messages.get(0).get("replyContentType").getAsString());

        tap(chat.findViewById(modulebase.R.id.bar_right_tv));
        // The test only checks that a dialog is showing after the bar button tap; its content is
        // not read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // 另一版本的聊天页（明星主页右上角进）接着同一会话发
        tap(route("StarMainActivity2").findViewById(modulebase.R.id.bar_right_tv));
        MDocMsgChatActivityStar star = openStarted(MDocMsgChatActivityStar.class);
        waitFor(() -> ((ListView) star.findViewById(R.id.list_lv)).getAdapter().getCount() > 2);
        send(star, "好的谢谢");
        waitFor(() -> messages.size() == 2);
        // Matching consultId values prove the second chat page continued the same consult instead
        // of opening a new one.
        assertEquals(messages.get(0).get("consultId").getAsString(), messages.get(1).get("consultId").getAsString());
    }

    // 另一版本的聊天页取会话失败，显示加载失败；服务好了以后点它，重新取到客服的回复
    @Test
    public void starChatReloadsWhenFailedLoadIsTapped() {
        // A customer reply is seeded under consult hc1, so a successful reload has more than the
        // welcome rows to show.
        JsonObject reply = new JsonObject();
        reply.addProperty("consultId", "hc1");
        reply.addProperty("replyContent", "周六上午有专家门诊");
        reply.addProperty("replyContentType", "TEXT");
        reply.addProperty("replierType", "CUSTOMER");
        messages.add(reply);
        // The original handler is saved so it can be restored after the failure.
        server.Handler chats = server.services().get("smarthos.consult.coustomer.pat.list");
        // Adding under the same service name replaces the handler with one that answers 500.
        server.services().add("smarthos.consult.coustomer.pat.list", req -> Reply.fail(500, "服务器繁忙，请稍后再试"));

        tap(route("StarMainActivity2").findViewById(modulebase.R.id.bar_right_tv));
        MDocMsgChatActivityStar star = openStarted(MDocMsgChatActivityStar.class);
        // Looks up the view by the action bar layout id and takes its parent as the page root.
        ViewGroup page = (ViewGroup) star.findViewById(modulebase.R.layout.mbase_action_bar).getParent();
        // Assumes the loading view is the third child of that root.
        LoadingView failed = (LoadingView) page.getChildAt(2);
        // isLoading turns false once the failed reply has been handled, which is when the view
        // shows the failure.
        waitFor(() -> !failed.isLoading());
        // The handler is restored before the tap, so the retry reaches the working service.
        server.services().add("smarthos.consult.coustomer.pat.list", chats);
        tap(failed);
        ListView list = star.findViewById(R.id.list_lv);
        waitFor(() -> list.getAdapter().getCount() > 2);
    }

    // 客服的新回复在消息中心显示未读数和内容，点进聊天页
    @Test
    public void customerReplyShowsUnreadInMessageBox() {
        JsonObject reply = new JsonObject();
        reply.addProperty("consultId", "hc1");
        reply.addProperty("replyContent", "周六上午有专家门诊");
        reply.addProperty("replyContentType", "TEXT");
        reply.addProperty("replierType", "CUSTOMER");
        messages.add(reply);

        MDocMsgBoxActivity box = openMessageCentre();
        TextView count = box.findViewById(R.id.msg_count_tv);
        // One seeded customer reply makes the unread count "1". The content view shows that
        // reply's text.
        waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals("周六上午有专家门诊", ((TextView) box.findViewById(R.id.msg_content_tv)).getText().toString());

        tap(box.findViewById(R.id.msg_rl));
        // Only checks that tapping the row starts the chat activity.
        openStarted(MDocMsgChatActivity.class);
    }

    /** 消息中心某个页签列出的消息条数（底部的“加载中/没有更多”一行不算） */
    private static int rows(MDocMsgBoxActivity box, int tab) {
        ViewPager pager = box.findViewById(R.id.vp);
        RecyclerView list = ((ItemPagerAdapter) pager.getAdapter()).pages.get(tab).getContentView().findViewById(R.id.rc_data);
        // A hidden list or a missing adapter counts as 0, so waitFor can poll this before the
        // reply arrives.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only positions whose view type is 111 are counted.
            if (list.getAdapter().getItemViewType(i) == 111) {
                n++;
            }
        }
        return n;
    }

    // 从首页的消息图标打开消息中心，先是未读页签的两条；点开一条读过后，未读剩一条，已读一条，全部两条
    @Test
    public void messageTabsListByReadState() {
        MDocMsgBoxActivity box = openMessageCentre();
        // Before anything is read, the unread page (index 2) holds two messages.
        waitFor(() -> rows(box, 2) == 2);

        ViewPager pager = box.findViewById(R.id.vp);
        RecyclerView unread = ((ItemPagerAdapter) pager.getAdapter()).pages.get(2).getContentView().findViewById(R.id.rc_data);
        unread.scrollToPosition(0);
        tap(unread.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content));
        // The detail intent is only captured here. It is launched by hand below, so the test
        // controls when the detail screen runs.
        Intent detail = shadowOf(box).getNextStartedActivity();
        assertEquals(PatMessageDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The controller is added to the base class's opened list like the other screens, and
        // setup takes it through create, start and resume.
        ActivityController<PatMessageDetailsActivity> c = Robolectric.buildActivity(PatMessageDetailsActivity.class, detail);
        opened.add(c);
        c.setup();
        // The unread page drops to 1 only after that setup.
        waitFor(() -> rows(box, 2) == 1);

        tap(box.findViewById(R.id.rl_read));
        // Worked numbers: 2 unread before the read, then 1 unread, 1 read and 2 on the all page.
        waitFor(() -> rows(box, 1) == 1);
        tap(box.findViewById(R.id.rl_all));
        waitFor(() -> rows(box, 0) == 2);
    }
}
