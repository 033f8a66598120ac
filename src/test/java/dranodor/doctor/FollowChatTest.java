package dranodor.doctor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.activity.chat.ChatActivity;
import modulebase.net.manager.ApiUrls;
import testsupport.BackendTest;

/**
 * 关注医生后的随访聊天（DOC-29）：打开会话取到医生，发出的文字存进后台；空内容给出提示。
 */
public class FollowChatTest extends BackendTest {

    @Test
    public void sentTextIsStoredAndEmptyTextRefused() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        JsonObject follow = new JsonObject();
        follow.addProperty("id", "f1");
        follow.addProperty("docId", "d2");
        server.store().table("follows:" + user.get("id").getAsString()).add(follow);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("followId", "d2");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        String table = "followMessages:" + user.get("id").getAsString() + ":d2";

        activity.findViewById(R.id.key_send_tv).performClick();
        assertEquals("发送信息不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.key_input_et)).setText("您好，我想复诊");
        activity.findViewById(R.id.key_send_tv).performClick();
        waitFor(() -> server.store().table(table).size() == 1);
        assertEquals("您好，我想复诊", server.store().table(table).get(0).get("msgContent").getAsString());
    }
}
