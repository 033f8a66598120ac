/*
 * Drives the follow-up chat flow against the test backend. followLiHua logs in, opens doctor d2's
 * card from the home list and follows d2. followPush fakes the broadcast that a follow-up notice
 * was shown, and chatFromNotice opens ChatActivity with the extras a notice tap would carry. The
 * tests then read backend store tables keyed by user and doctor to check what was sent, and count
 * list rows through shown and pullDown to check paging. Both tests call followLiHua first, because
 * the user id it returns names the tables every later step reads.
 */
package dranodor.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import brirolin.ConsultTestBase;
import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.chat.ChatActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.ItemPagerAdapter;
import testsupport.BackendTest;

/**
 * 关注医生后的随访聊天：名片上关注医生；医生的随访消息通知点开进会话，空内容给出提示，发出的文字存进后台，
 * 返回时本机记下这段会话；医生再发随访消息，我的医生 → 最近消息里这段会话显示推送的内容，点开进会话。
 */
public class FollowChatTest extends BackendTest {

    /** 信鸽替身广播：医生 d2 发来的随访消息的通知展示了 */
    private void followPush(String userId, String text) {
        Application app = RuntimeEnvironment.getApplication();
        // The notification-shown action of the push library's receiver is used, and setPackage
        // limits delivery to this app's own receivers.
        Intent push = new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED);
        push.setPackage(app.getPackageName());
        // The userId passed in is the one followLiHua returned, so the notice belongs to the
        // logged-in user.
        push.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                "{\"type\":\"FOLLOW_MESSAGE\",\"followId\":\"d2\",\"alertBody\":\"" + text + "\",\"userId\":\"" + userId + "\"}");
        app.sendBroadcast(push);
    }

    /** 登录，首页名医里点李华（d2）进名片，名片载入后点关注；返回本人的 id */
    private String followLiHua() {
        loginThroughScreen();
        // The id is read before navigating because the follow record and the message table names
        // are built from it.
        String userId = MainApplication.getInstance().getUserPat().id;
        RecyclerView famous = mainTab(0).findViewById(R.id.mdoc_home_recommend_rc);
        // The seeded home data gives two famous doctors, and row 1 is doctor d2.
        waitFor(() -> famous.getAdapter().getItemCount() == 2);
        tapRow(famous, 1);
        MDocCardActivity card = openStarted(MDocCardActivity.class);
        TextView name = card.findViewById(R.id.mdoc_doc_name_tv);
        // Waits until the name is bound and the loading indicator is gone, so the follow tap lands
        // on a loaded card.
        waitFor(() -> "李华".equals(name.getText().toString()) && !BackendTest.loadingShown(card.getWindow().getDecorView()));
        tap(card.findViewById(R.id.doc_card_focus_tv));
        // The follow is confirmed through the backend's per-user follows table rather than on
        // screen.
        waitFor(() -> server.store().find("follows:" + userId, "docId", "d2") != null);
        return userId;
    }

    /** 点李华的随访消息通知打开的会话：程序里没有页面打开它，按推送派发给它的 intent（followId）打开 */
    private ChatActivity chatFromNotice() {
        Intent fromNotice = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // push is passed as the string "true", not as a boolean extra.
        fromNotice.putExtra("push", "true");
        fromNotice.putExtra("followId", "d2");
        return start(ChatActivity.class, fromNotice);
    }

    /** 会话里列出的消息条数 */
    private static int shown(ChatActivity chat) {
        RefreshCustomList list = chat.findViewById(R.id.list_lv);
        // The adapter count of this list includes header and footer rows, so both are subtracted,
        // and the count is 0 while no adapter is set. For example, 22 items with one header and
        // one footer give 20 messages.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** 像手指一样把消息列表滚到顶，再从列表上部往下拉 600 像素后松开 */
    private static void pullDown(RefreshCustomList list) {
        // Selecting position 0 and idling the main looper first lays out the top of the list, so
        // the drag starts where pull-to-refresh applies.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View root = list.getRootView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The touch starts at the list's horizontal centre, 100 px below its top edge, in window
        // coordinates.
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + 100;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 30 px each, 16 ms apart, reach 600 px below the start at 320 ms. The up
        // event at 400 ms releases at that same depth.
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + 600, 0));
        // Idling again runs the work the release posted, such as starting the refresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sentTextIsStoredAndEmptyTextRefused() {
        String userId = followLiHua();

        // 医生发来随访消息，点通知打开会话：程序里没有页面打开它，按推送派发给它的 intent（followId）打开
        followPush(userId, "请先描述一下症状");
        ChatActivity activity = chatFromNotice();
        // Messages for this user and doctor sit in a table named from both ids.
        String table = "followMessages:" + userId + ":d2";
        waitFor(() -> activity.findViewById(R.id.key_send_tv).isShown());

        // With an empty input, the send tap only raises the refusal toast.
        tap(activity.findViewById(R.id.key_send_tv));
        assertEquals("发送信息不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.key_input_et)).setText("您好，我想复诊");
        tap(activity.findViewById(R.id.key_send_tv));
        // Waits until exactly one row is stored, then checks that its msgContent is the typed
        // text.
        waitFor(() -> server.store().table(table).size() == 1);
        assertEquals("您好，我想复诊", server.store().table(table).get(0).get("msgContent").getAsString());
        // 返回：本机记下这段会话，页面关掉
        activity.onBackPressed();
        // The last opened controller is taken through pause, stop and destroy, so the screen's
        // lifecycle ends after the back press.
        opened.get(opened.size() - 1).pause().stop().destroy();

        // This second push is what the recent-messages row must show, so it is sent before the
        // doctors tab is opened.
        followPush(userId, "请按时复诊");
        View doctors = mainTab(1);
        // Tab 1 of the doctors tab's indicator selects the recent-messages page. Its RecyclerView
        // is read from page 1 of the pager adapter.
        tap(((TabLayout) doctors.findViewById(R.id.view_pager_indicator)).getTabAt(1).view);
        ViewPager pages = doctors.findViewById(R.id.vp);
        RecyclerView recent = ((ItemPagerAdapter) pages.getAdapter()).pages.get(1).getContentView().findViewById(R.id.rv);
        // The condition also waits for the row's view holder, because
        // findViewHolderForAdapterPosition returns null until the row is laid out.
        waitFor(() -> recent.getAdapter().getItemCount() == 1 && recent.findViewHolderForAdapterPosition(0) != null);
        View row = recent.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("请按时复诊", ((TextView) row.findViewById(R.id.chat_msg_tv)).getText().toString());
        tapRow(recent, 0);
        openStarted(ChatActivity.class);
    }

    // 消息多于一页时会话先列出最新的 20 条，拉到顶再下拉载入更早的；会话开着时又点了这位医生的通知，新开的会话也列出这段消息
    @Test
    public void olderMessagesLoadByPullAndNoticeOpensSameChat() {
        String userId = followLiHua();
        List<JsonObject> messages = server.store().table("followMessages:" + userId + ":d2");
        // Seeds 25 patient-sent text messages straight into the table, five more than one page
        // lists.
        for (int i = 1; i <= 25; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", "m" + i);
            m.addProperty("msgType", "TEXT");
            m.addProperty("msgContent", "第" + i + "条");
            m.addProperty("senderType", "PAT");
            m.addProperty("senderId", userId);
            messages.add(m);
        }
        followPush(userId, "第25条");
        ChatActivity chat = chatFromNotice();
        // The first load shows the newest 20, and the pull adds the remaining 5 to make 25.
        waitFor(() -> shown(chat) == 20);
        pullDown(chat.findViewById(R.id.list_lv));
        waitFor(() -> shown(chat) == 25);

        followPush(userId, "请按时复诊");
        // A chat opened from a new notice while the first is still open starts again with one page
        // of 20 rows.
        ChatActivity again = chatFromNotice();
        waitFor(() -> shown(again) == 20);
    }
}
