/*
 * Process-wide holder of the current room. getInstance creates it once with the application
 * context. enterRoom stores the number and name and launches the room screen by class name, and
 * exitRoom clears both and posts exit events. A room number of 0 means no room, so callers check
 * isInRoom before reusing getRoomNo and getRoomName.
 */
package mvideo.ui.t3video.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 视频诊间管理：记住当前房间，进入房间时打开视频房间页（mvideo 的 T3RoomPortraitActivity，参数 arg0 为房间名）
 */
public class T3VideoManager {

    /** 视频房间页 */
    public static final String ROOM_ACTIVITY = "mvideo.ui.activity.video.T3RoomPortraitActivity";
    /**
     * Set once by getInstance; the context passed on any later call is ignored.
     */
    private static T3VideoManager instance;
    private final Context context;
    /** 当前房间号，0 为不在房间 */
    private int roomNo;
    /** 当前房间名（如 "video_" + 咨询id） */
    private String roomName;

    private T3VideoManager(Context context) {
        // Keeps the application context when there is one, so the long-lived instance does not
        // hold on to a page.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so two first callers cannot create two instances.
     */
    public static synchronized T3VideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new T3VideoManager(context);
        }
        return instance;
    }

    /** 已建的管理器，没有时为 null */
    public static synchronized T3VideoManager current() {
        return instance;
    }

    /**
     * 进入房间
     *
     * @param context  发起的页面
     * @param roomNo   房间号
     * @param roomName 房间名，房间页据此分辨视频/语音
     */
    public void enterRoom(Context context, int roomNo, String roomName) {
        this.roomNo = roomNo;
        // Null becomes "", so after entering, both the intent extra and getRoomName hold a string.
        this.roomName = roomName == null ? "" : roomName;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), ROOM_ACTIVITY));
        intent.putExtra("arg0", this.roomName);
        intent.putExtra("roomNo", roomNo);
        // Starting an activity from a non-activity context, such as the application context kept
        // here, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 离开房间：在房间里时通知咨询详情页（视频、电话）用户已退出 */
    public void exitRoom() {
        // Read before clearing, so the events are posted only on a real exit. A second exitRoom
        // call, with roomNo already 0, posts nothing.
        boolean wasInRoom = isInRoom();
        // Entering with roomNo 0 also leaves isInRoom false, because 0 doubles as the not-in-room
        // marker.
        roomNo = 0;
        roomName = null;
        if (wasInRoom) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new modulebase.ui.event.VideoExitEvent());
            org.greenrobot.eventbus.EventBus.getDefault().post(new modulebase.ui.event.CallExitEvent());
        }
    }

    public boolean isInRoom() {
        return roomNo != 0;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public Context getContext() {
        return context;
    }
}
