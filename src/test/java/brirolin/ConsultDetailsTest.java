package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import brirolin.ui.activity.BriroLinDetailsActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;
import testsupport.BackendTest;

/**
 * CN-1 图文咨询详情：进行中的咨询发一条文字，列表里出现、后台记下，回复数加一。
 */
public class ConsultDetailsTest extends BackendTest {

    private void loginWithConsult(String status) {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        MainApplication.getInstance().setUser(pat);
        JsonObject info = new JsonObject();
        info.addProperty("id", "c701");
        info.addProperty("consultStatus", status);
        info.addProperty("consultType", "");
        info.addProperty("consultContent", "咳嗽三天");
        info.addProperty("replyCount", "0");
        info.addProperty("payFee", 0);
        JsonObject row = new JsonObject();
        row.add("consultInfo", info);
        server.store().table("consults:" + pat.id).add(row);
    }

    private BriroLinDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BriroLinDetailsActivity.class);
        intent.putExtra("arg0", "c701");
        intent.putExtra("arg1", "0");
        return Robolectric.buildActivity(BriroLinDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void sentTextIsListedAndStored() {
        loginWithConsult("3");
        BriroLinDetailsActivity activity = open();
        List<JsonObject> replies = server.store().table("consultReplies:c701");
        ListView list = activity.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && activity.findViewById(R.id.chat_key_board_layout).isShown());

        ((EditText) activity.findViewById(R.id.key_input_et)).setText("还在发烧");
        activity.findViewById(R.id.key_send_tv).performClick();
        waitFor(() -> replies.size() == 1);
        assertEquals("还在发烧", replies.get(0).getAsJsonObject("consultMessage").get("replyContent").getAsString());
        JsonObject info = server.store().table("consults:" + MainApplication.getInstance().getUserPat().id)
                .get(0).getAsJsonObject("consultInfo");
        assertEquals("1", info.get("replyCount").getAsString());
        assertTrue(list.getAdapter().getCount() >= 1);
    }
}
