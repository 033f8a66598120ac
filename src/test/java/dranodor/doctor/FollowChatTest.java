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
import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.chat.ChatLastDbHelper;
import dranodor.net.res.chat.FollowMessage;
import dranodor.net.res.docs.FollowDocpat;
import dranodor.ui.activity.chat.ChatActivity;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.ItemPagerAdapter;
import testsupport.BackendTest;

/**
 * 关注医生后的随访聊天（DOC-29）：医生随访消息的通知展示后，我的医生 → 最近消息里这段会话显示推送的内容，
 * 点开进会话，发出的文字存进后台；空内容给出提示。
 */
public class FollowChatTest extends BackendTest {

    @Test
    public void sentTextIsStoredAndEmptyTextRefused() {
        loginThroughScreen();
        String userId = MainApplication.getInstance().getUserPat().id;
        JsonObject follow = new JsonObject();
        follow.addProperty("id", "f1");
        follow.addProperty("docId", "d2");
        server.store().table("follows:" + userId).add(follow);
        // 之前和医生 d2 聊过：本机记着这段会话（离开聊天页时记下）
        FollowDocpat account = new FollowDocpat();
        account.id = "d2";
        DocRes doc = new DocRes();
        doc.id = "d2";
        doc.docName = "李华";
        FollowMessage last = new FollowMessage();
        last.msgType = "TEXT";
        last.msgContent = "好的";
        ChatLastDbHelper.saveFollow(last, doc, account);

        // 医生 d2 发来随访消息，通知展示（信鸽替身广播）
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED);
        push.setPackage(app.getPackageName());
        push.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                "{\"type\":\"FOLLOW_MESSAGE\",\"followId\":\"d2\",\"alertBody\":\"请按时复诊\",\"userId\":\"" + userId + "\"}");
        app.sendBroadcast(push);

        View doctors = mainTab(1);
        ((TabLayout) doctors.findViewById(R.id.view_pager_indicator)).getTabAt(1).view.performClick();
        ViewPager pages = doctors.findViewById(R.id.vp);
        RecyclerView recent = ((ItemPagerAdapter) pages.getAdapter()).pages.get(1).getContentView().findViewById(R.id.rv);
        waitFor(() -> recent.getAdapter().getItemCount() == 1);
        recent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 480, 800);
        View row = recent.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("请按时复诊", ((TextView) row.findViewById(R.id.chat_msg_tv)).getText().toString());
        row.performClick();
        ChatActivity activity = openStarted(ChatActivity.class);
        String table = "followMessages:" + userId + ":d2";

        activity.findViewById(R.id.key_send_tv).performClick();
        assertEquals("发送信息不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.key_input_et)).setText("您好，我想复诊");
        activity.findViewById(R.id.key_send_tv).performClick();
        waitFor(() -> server.store().table(table).size() == 1);
        assertEquals("您好，我想复诊", server.store().table(table).get(0).get("msgContent").getAsString());
    }
}
