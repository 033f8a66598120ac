/*
 * Drives a video consultation through the app's own screens on top of ConsultTestBase. The user,
 * logged in with consult c1 in progress, opens the consult's details, enters the portrait room and
 * receives two pushes delivered as notification broadcasts while the room is open. The test then
 * reads the notification store, hangs up, and checks T3VideoManager.current() both before and
 * after leaving.
 */
package mvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import brirolin.ConsultTestBase;
import brirolin.ui.activity.BriroLinDetailsVideoActivity;
import modulebase.db.notify.NotifyDbManager;
import modulebase.ui.activity.MainApplication;
import mvideo.ui.activity.video.T3RoomPortraitActivity;
import mvideo.ui.t3video.manager.T3VideoManager;

/**
 * 视频房间：「我的咨询」里打开进行中的视频咨询，点“进入视频”进房间（视频模式）；推送的通知由程序记下，房间里这条咨询的
 * 视频推送把它的通知标为已读，别的咨询的通知留着；挂断离开房间。（程序进房间都经咨询详情，房间名总带 "video_"，没有语音模式的入口）
 */
public class VideoRoomTest extends ConsultTestBase {

    /** 信鸽推送（替身广播的通知展示）：本人的咨询 consultId 的视频通话 */
    private static void videoPush(String consultId) {
        // The custom content is the JSON that the receiver reads: type CONSULT_VIDEO, the consult
        // id and the logged-in patient's id. For c1 it reads
        // {"type":"CONSULT_VIDEO","consultId":"c1","userId":<patient id>}.
        Intent push = new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED);
        // Setting the package makes the broadcast explicit, aimed at this app's own receivers.
        push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":\"CONSULT_VIDEO\",\"consultId\":\"" + consultId
                + "\",\"userId\":\"" + MainApplication.getInstance().getUserPat().id + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Receivers run on the main looper, so idling it delivers the push before the caller
        // inspects the notification store.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void videoRoomMarksItsNotificationRead() {
        loginWithVideoInProgress("c1");
        TextView video = openConsult(BriroLinDetailsVideoActivity.class).findViewById(R.id.video_type_tv);
        // waitFor keeps running the main looper until the label reads 进入视频, and only then is it
        // tapped.
        waitFor(() -> "进入视频".equals(video.getText().toString()));
        tap(video);
        T3RoomPortraitActivity room = openStarted(T3RoomPortraitActivity.class);
        assertEquals("视频通话", ((TextView) room.findViewById(R.id.room_mode_tv)).getText().toString());
        assertTrue(T3VideoManager.current().isInRoom());

        // c9 is pushed first, so its stored notification must survive the c1 push that follows
        // while the c1 room is open.
        videoPush("c9");
        videoPush("c1");
        assertNull(NotifyDbManager.findByConsultId("c1"));
        assertNotNull(NotifyDbManager.findByConsultId("c9"));

        // Hanging up must both finish the activity and take the shared video manager out of the
        // room.
        tap(room.findViewById(R.id.room_hangup_tv));
        assertTrue(room.isFinishing());
        assertFalse(T3VideoManager.current().isInRoom());
    }
}
