/*
 * Base screen for a video room. onCreate reads the room number from the intent and calls
 * initRoomUI, which binds the room view, shows the number and wires the hang-up button. Hang-up
 * leaves the room through T3VideoManager and then closes the screen.
 */
package mvideo.ui.activity.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.activity.BaseActivity;

import mvideo.R;
import mvideo.ui.t3video.manager.T3VideoManager;
import mvideo.ui.view.RoomView;

/**
 * 视频房间基类：子类在 initRoomUI 中设置布局；挂断离开房间，返回只关闭页面（房间保留，可从入口回到房间）
 */
public class BaseRoomActivity extends BaseActivity implements View.OnClickListener {

    protected RoomView roomView;
    /** 房间号 */
    protected int roomNo;
    /** 是否视频模式 */
    protected boolean videoMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing; T3VideoManager treats 0 as not being in a room.
        roomNo = getIntent().getIntExtra("roomNo", 0);
        // Runs straight after super.onCreate. A subclass override must set its layout before
        // calling super.initRoomUI, or the findViewById calls return null.
        initRoomUI();
    }

    /**
     * 初始化房间画面，子类先设置布局
     */
    protected void initRoomUI() {
        roomView = findViewById(R.id.room_view);
        TextView roomNoView = findViewById(R.id.room_no_tv);
        roomNoView.setText("房间号：" + roomNo);
        findViewById(R.id.room_hangup_tv).setOnClickListener(this);
    }

    /**
     * Call only after initRoomUI, because roomView is bound there.
     */
    protected void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
        roomView.setVideoMode(videoMode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.room_hangup_tv) {
            exitRoom();
        }
    }

    /**
     * 挂断：离开房间并关闭页面
     */
    protected void exitRoom() {
        // current() is null if no manager was ever created; the page still closes in that case.
        T3VideoManager manager = T3VideoManager.current();
        if (manager != null) {
            manager.exitRoom();
        }
        finish();
    }
}
