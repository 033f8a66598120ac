/*
 * Room layout that switches between video and voice. setVideoMode shows or hides both video
 * surfaces and sets the mode label, looking the children up by id on each call.
 */
package mvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mvideo.R;

/**
 * 房间画面：视频模式显示对方和自己的画面，语音模式只显示通话提示
 */
public class RoomView extends RelativeLayout {

    public RoomView(Context context) {
        super(context);
    }

    public RoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 背景图
     */
    public void setBackground(int resId) {
        // Takes a drawable resource id; it sits beside View.setBackground(Drawable) as an overload
        // by parameter type.
        setBackgroundResource(resId);
    }

    public void setVideoMode(boolean video) {
        // GONE rather than INVISIBLE, so in voice mode the hidden video views take no layout
        // space.
        int visibility = video ? View.VISIBLE : View.GONE;
        findViewById(R.id.room_remote_video).setVisibility(visibility);
        findViewById(R.id.room_local_video).setVisibility(visibility);
        TextView modeView = findViewById(R.id.room_mode_tv);
        modeView.setText(video ? "视频通话" : "语音通话");
    }
}
