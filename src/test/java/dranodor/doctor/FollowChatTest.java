package dranodor.doctor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import brirolin.ConsultTestBase;
import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.chat.ChatActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.ItemPagerAdapter;
import testsupport.BackendTest;

/**
 * 关注医生后的随访聊天（DOC-29）：名片上关注医生；医生的随访消息通知点开进会话，空内容给出提示，发出的文字存进后台，
 * 返回时本机记下这段会话；医生再发随访消息，我的医生 → 最近消息里这段会话显示推送的内容，点开进会话。
 */
public class FollowChatTest extends BackendTest {

    /** 信鸽替身广播：医生 d2 发来的随访消息的通知展示了 */
    private void followPush(String userId, String text) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED);
        push.setPackage(app.getPackageName());
        push.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                "{\"type\":\"FOLLOW_MESSAGE\",\"followId\":\"d2\",\"alertBody\":\"" + text + "\",\"userId\":\"" + userId + "\"}");
        app.sendBroadcast(push);
    }

    @Test
    public void sentTextIsStoredAndEmptyTextRefused() {
        loginThroughScreen();
        String userId = MainApplication.getInstance().getUserPat().id;
        // 首页名医里点李华（d2）进名片，名片载入后点关注
        RecyclerView famous = mainTab(0).findViewById(R.id.mdoc_home_recommend_rc);
        waitFor(() -> famous.getAdapter().getItemCount() == 2);
        tapRow(famous, 1);
        MDocCardActivity card = openStarted(MDocCardActivity.class);
        TextView name = card.findViewById(R.id.mdoc_doc_name_tv);
        waitFor(() -> "李华".equals(name.getText().toString()) && !BackendTest.loadingShown(card.getWindow().getDecorView()));
        tap(card.findViewById(R.id.doc_card_focus_tv));
        waitFor(() -> server.store().find("follows:" + userId, "docId", "d2") != null);

        // 医生发来随访消息，点通知打开会话：程序里没有页面打开它，按推送派发给它的 intent（followId）打开
        followPush(userId, "请先描述一下症状");
        Intent fromNotice = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        fromNotice.putExtra("push", "true");
        fromNotice.putExtra("followId", "d2");
        ChatActivity activity = start(ChatActivity.class, fromNotice);
        String table = "followMessages:" + userId + ":d2";
        waitFor(() -> activity.findViewById(R.id.key_send_tv).isShown());

        tap(activity.findViewById(R.id.key_send_tv));
        assertEquals("发送信息不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.key_input_et)).setText("您好，我想复诊");
        tap(activity.findViewById(R.id.key_send_tv));
        waitFor(() -> server.store().table(table).size() == 1);
        assertEquals("您好，我想复诊", server.store().table(table).get(0).get("msgContent").getAsString());
        // 返回：本机记下这段会话，页面关掉
        activity.onBackPressed();
        opened.get(opened.size() - 1).pause().stop().destroy();

        followPush(userId, "请按时复诊");
        View doctors = mainTab(1);
        tap(((TabLayout) doctors.findViewById(R.id.view_pager_indicator)).getTabAt(1).view);
        ViewPager pages = doctors.findViewById(R.id.vp);
        RecyclerView recent = ((ItemPagerAdapter) pages.getAdapter()).pages.get(1).getContentView().findViewById(R.id.rv);
        waitFor(() -> recent.getAdapter().getItemCount() == 1 && recent.findViewHolderForAdapterPosition(0) != null);
        View row = recent.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("请按时复诊", ((TextView) row.findViewById(R.id.chat_msg_tv)).getText().toString());
        tapRow(recent, 0);
        openStarted(ChatActivity.class);
    }
}
