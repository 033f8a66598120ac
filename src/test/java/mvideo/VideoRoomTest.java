package mvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import modulebase.db.notify.NotifyBean;
import modulebase.db.notify.NotifyDbManager;
import mvideo.ui.activity.video.T3RoomPortraitActivity;
import mvideo.ui.event.RoomEvent;
import mvideo.ui.t3video.manager.T3VideoManager;
import testsupport.BackendTest;

/**
 * VID-1 视频房间：进入房间、视频/语音模式、房间事件把通知标为已读、挂断
 */
public class VideoRoomTest extends BackendTest {

    private T3RoomPortraitActivity enter(String roomName) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        T3VideoManager.getInstance(from).enterRoom(from, 12, roomName);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(T3RoomPortraitActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(T3RoomPortraitActivity.class, next).setup().get();
    }

    @Test
    public void videoRoomMarksItsNotificationRead() {
        NotifyDbManager.saveNotify(new NotifyBean(null, "c1", 5));
        NotifyDbManager.saveNotify(new NotifyBean(null, "c9", 6));
        T3RoomPortraitActivity room = enter("video_c1");
        assertEquals("视频通话", ((TextView) room.findViewById(R.id.room_mode_tv)).getText().toString());
        assertTrue(T3VideoManager.current().isInRoom());

        RoomEvent other = new RoomEvent();
        other.setClsName(T3RoomPortraitActivity.class);
        other.consultId = "c9";
        EventBus.getDefault().post(other);
        RoomEvent mine = new RoomEvent();
        mine.setClsName(T3RoomPortraitActivity.class);
        mine.consultId = "c1";
        EventBus.getDefault().post(mine);

        assertNull(NotifyDbManager.findByConsultId("c1"));
        assertNotNull(NotifyDbManager.findByConsultId("c9"));

        room.findViewById(R.id.room_hangup_tv).performClick();
        assertTrue(room.isFinishing());
        assertFalse(T3VideoManager.current().isInRoom());
    }

    @Test
    public void roomWithoutVideoPrefixIsVoice() {
        T3RoomPortraitActivity room = enter("c2");
        assertEquals("语音通话", ((TextView) room.findViewById(R.id.room_mode_tv)).getText().toString());
    }
}
