package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import brirolin.ui.activity.BriroLinDetailsActivity;
import modulebase.ui.activity.MainApplication;

/**
 * CN-1 图文咨询详情：进行中的咨询发一条文字，列表里出现、后台记下，回复数加一。
 */
public class ConsultDetailsTest extends ConsultTestBase {

    @Test
    public void sentTextIsListedAndStored() {
        loginWithConsult("c701", "", "咳嗽三天").getAsJsonObject("consultInfo").addProperty("consultStatus", "3");
        BriroLinDetailsActivity activity = openConsult(BriroLinDetailsActivity.class);
        List<JsonObject> replies = server.store().table("consultReplies:c701");
        ListView list = activity.findViewById(R.id.lv);
        // 键盘一开始就显示着，等详情的回复到了（就诊人一栏填上）
        TextView pat = activity.findViewById(R.id.pat_name_tv);
        waitFor(() -> list.getAdapter() != null && !pat.getText().toString().isEmpty()
                && activity.findViewById(R.id.chat_key_board_layout).isShown());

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
