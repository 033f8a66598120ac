/*
 * Drives the video consult details page against the fake backend, starting from one seeded
 * in-progress video consult. The @Before login keeps the consultInfo object that the store's row
 * holds, so the tests read the backend's changes, such as status and room number, straight from
 * it. One test ends the consult through the title-bar button and the confirm box, then checks the
 * ended layout and the launch of the evaluation page. The other enters the video room and checks
 * the two reply messages posted on entering and on leaving.
 */
package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import brirolin.ui.activity.BriroLinDetailsVideoActivity;
import brirolin.ui.activity.BriroLinEvaluate2Activity;
import mvideo.ui.t3video.manager.T3VideoManager;

/**
 * 视频咨询详情：5 分钟后开始的视频咨询，“结束咨询”经确认后后台记为待评价，页面换成结束后的样子并去评价；
 * “进入视频”向后台要房间号进房间，发出“已进入视频”，退出房间后发出“已退出视频”。
 */
public class ConsultVideoTest extends ConsultTestBase {

    private JsonObject info;

    @Before
    public void login() {
        // c901 becomes the consult id in the evaluation extras and in the reply table name
        // consultReplies:c901.
        info = loginWithVideoInProgress("c901");
    }

    @Test
    public void endConsultShowsEndedState() {
        BriroLinDetailsVideoActivity activity = openConsult(BriroLinDetailsVideoActivity.class);
        TextView right = activity.findViewById(R.id.bar_right_tv);
        // The right title button shows the end-consult label once the details for status 3 have
        // loaded.
        waitFor(() -> "结束咨询".equals(right.getText().toString()));
        // None of the buttons that belong to other statuses may be visible while the consult is in
        // progress.
        assertNotShown(activity, R.id.option_cancel_tv, R.id.option_pay_tv, R.id.option_evaluate_tv,
                R.id.option_again_tv, R.id.tv_reward, R.id.option_consult_again_tv);
        tap(right);
        confirm("若您的问题已解决，可以结束咨询");
        // The backend records status 4 on the shared object. The page is checked for its ended
        // layout only after that.
        waitFor(() -> "4".equals(info.get("consultStatus").getAsString()));
        waitFor(() -> activity.findViewById(R.id.option_1_ll).getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.option_evaluate_tv).isShown());
        assertNotShown(activity, R.id.option_cancel_tv, R.id.option_pay_tv, R.id.option_consult_again_tv);
        // After the consult ends, the title-bar button's text is empty.
        assertEquals("", right.getText().toString());
        // Other activities started in between are skipped. arg0 carries the consult id and arg3
        // the doctor id set by addDoctor.
        Intent next = nextStarted(BriroLinEvaluate2Activity.class);
        assertEquals("c901", next.getStringExtra("arg0"));
        assertEquals("doc1", next.getStringExtra("arg3"));
    }

    @Test
    public void enterVideoGetsRoomNumber() {
        BriroLinDetailsVideoActivity activity = openConsult(BriroLinDetailsVideoActivity.class);
        TextView video = activity.findViewById(R.id.video_type_tv);
        waitFor(() -> "进入视频".equals(video.getText().toString()));
        tap(video);
        // roomNo appears on info only once the backend has handed out a room.
        waitFor(() -> info.has("roomNo"));
        Intent[] room = new Intent[1];
        // Each poll takes one started intent and keeps it in room[0]. Intents that are not the
        // room activity are consumed and dropped until the room activity shows up.
        waitFor(() -> (room[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && T3VideoManager.ROOM_ACTIVITY.equals(room[0].getComponent().getClassName()));
        // The room activity must receive the same number the backend stored.
        assertEquals(info.get("roomNo").getAsInt(), room[0].getIntExtra("roomNo", 0));
        List<JsonObject> replies = server.store().table("consultReplies:c901");
        waitFor(() -> replies.size() == 1);
        // The text is the consulterName set by loginWithVideoInProgress followed by the
        // entered-video phrase.
        assertEquals("示例用户用户已进入视频", replies.get(0).getAsJsonObject("consultMessage").get("replyContent").getAsString());
        // 离开房间（也把单例的房间号清掉），详情页收到退出事件后发出“已退出视频”
        T3VideoManager.current().exitRoom();
        waitFor(() -> replies.size() == 2);
        assertEquals("示例用户用户已退出视频", replies.get(1).getAsJsonObject("consultMessage").get("replyContent").getAsString());
    }
}
