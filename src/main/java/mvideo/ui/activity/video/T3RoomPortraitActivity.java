/*
 * Portrait room screen built on BaseRoomActivity. It takes the room id from the "arg0" extra and
 * switches to video mode when that id contains "video_". While the page is alive it listens on
 * EventBus for RoomEvent. When an event aimed at this class carries the consult id of this room,
 * the matching notification is marked as read.
 */
package mvideo.ui.activity.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import modulebase.db.notify.NotifyDbManager;
import mvideo.R;
import mvideo.ui.event.RoomEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T3RoomPortraitActivity extends BaseRoomActivity {

    private String roomId;//房间id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        roomId = getIntent().getStringExtra("arg0");
        // Defaulting to an empty string means initRoomUI's contains call and the comparison in
        // onBack never run on a null roomId.
        if (roomId == null) roomId = "";
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initRoomUI() {
        Log.i("RoomPortraitActivity", "initRoomUI,");
        setContentView(R.layout.activity_portrait);
        super.initRoomUI();
        roomView.setBackground(R.drawable.bg_portrait);
        setVideoMode(roomId.contains("video_"));
    }

    /**
     * 收到返回事件时，将当前房间的通知标记为已读
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RoomEvent event) {
        if (!event.isTarget(getClass()) ){
            return;
        }
        String cRoomId = event.consultId;
        // roomId is compared with "video_" removed, so the roomId "video_123" matches the
        // consultId "123". An empty roomId only matches an empty consultId.
        if (cRoomId.equals(TextUtils.isEmpty(roomId)?roomId:roomId.replace("video_",""))) {
            NotifyDbManager.dismissNotify(this,cRoomId);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, so events stop reaching this page once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
