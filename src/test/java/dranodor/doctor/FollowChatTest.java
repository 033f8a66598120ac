package dranodor.doctor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.activity.chat.ChatActivity;
import modulebase.ui.activity.MainApplication;
import testsupport.BackendTest;

/**
 * 关注医生后的随访聊天（DOC-29）：点开医生随访消息的通知进会话，发出的文字存进后台；空内容给出提示。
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

        // 医生 d2 发来随访消息，用户点开通知（信鸽替身广播）
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED);
        push.setPackage(app.getPackageName());
        push.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
                "{\"type\":\"FOLLOW_MESSAGE\",\"followId\":\"d2\",\"alertBody\":\"请按时复诊\",\"userId\":\"" + userId + "\"}");
        app.sendBroadcast(push);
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
