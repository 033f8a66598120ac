/*
 * Plays a video in a JCVideoPlayerStandard player that is set up and started as soon as the screen
 * is created. A separate VideoView toggles between pause and play on each tap, and the rl_stop
 * overlay is shown only while that view is paused. onCreate reads the string extras "arg0" (used
 * as the video id) and "arg1" (the cover URL), loads the cover into the player's thumbnail and
 * plays the application's proxy URL for that value. onPause stores the VideoView position under
 * the video id through VideoProgressUtil. onDestroy releases every JC player and posts an
 * EndVideoEvent.
 */
package com.galratec.mstarcity.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import modulebase.util.image.ImageLoader;
import app.star.main.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galratec.mstarcity.ui.event.EndVideoEvent;

import modulebase.ui.base.TitleBarActivity;
import modulebase.util.common.LogUtil;
import common.utils.tool.VideoProgressUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.StatusBarHelper;
import lib.util.helper.ActivityStack;

import org.greenrobot.eventbus.EventBus;

public class StarVideoActivity2 extends TitleBarActivity {

    @BindView(R.id.video)
    VideoView video;
    @BindView(R.id.rl_stop)
    RelativeLayout rlStop;

    private int currentPosition;
    private String videoId;
    private String coverUrl;
    private JCVideoPlayerStandard player;
    private int duration;

    @Override
    public void onBackPressed() {
        // The boolean returned by backPress is ignored, so super.onBackPressed runs after the
        // player library has handled the key.
        JCVideoPlayer.backPress();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_video);
        initTitleBar();
        setBarTextOnly(1, "视频观看");
        ActivityStack.push(this);
        player = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        StatusBarHelper.setLightStatusBar(this, false);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            setStatusBarColor(R.color.blue0e);//状态栏颜色
        }
        // The bind must come before the first use of video and rlStop below. The player is found
        // with a direct findViewById, so it does not depend on this call.
        ButterKnife.bind(this);

        videoId = getIntent().getStringExtra("arg0");
        coverUrl = getIntent().getStringExtra("arg1");
        video.requestFocus();
        // This reads back the position that onPause stored under the same id through savePosition.
        int videoPosition = VideoProgressUtil.getPosition(videoId);
        LogUtil.log("mVideoId22 " + videoId);
        LogUtil.log("videoPosition " + videoPosition);
        ImageLoader.loadImage(this, coverUrl, player.thumbImageView);
        BaseApplication app = BaseApplication.getInstance(this);
        String videoUrl = app.getProxyUrl(coverUrl);
        // setUp has to run before startVideo on the next line, so the player has a source to play.
        player.setUp(videoUrl, 2, "");

        player.startVideo();
        rlStop.setVisibility(View.GONE);

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When pausing, this captures the position and length in milliseconds, as
                // VideoView reports them, and shows the stop overlay. Any other tap resumes
                // playback and hides the overlay.
                if (video.isPlaying()) {
                    video.pause();
                    rlStop.setVisibility(View.VISIBLE);
                    currentPosition = video.getCurrentPosition();//当前位置
                    duration = video.getDuration(); //当前视频时长
                    LogUtil.log("currentPosition " + currentPosition);
                    LogUtil.log("duration " + duration);
                } else {
                    video.start();
                    rlStop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Players are released before the event is posted, so subscribers reacting to
        // EndVideoEvent find no JC player still holding the video.
        JCVideoPlayer.releaseAllVideos();
        EventBus.getDefault().post(new EndVideoEvent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentPosition = video.getCurrentPosition();//当前位置
        duration = video.getDuration(); //当前视频时长
        // A position is stored only if it lies before the end. For example, 4000 of 5000 is saved,
        // while 5000 of 5000 leaves the previous stored value in place.
        if (currentPosition < duration) {
            if (duration > 200) duration = duration - 200;
            VideoProgressUtil.savePosition(videoId, currentPosition);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
