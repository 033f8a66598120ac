/*
 * Entry page for a video consultation. It reads the consultId extra, requests the video info for
 * it, sets up the T3 manager and marks the related notification as read. When a good response
 * arrives, it marks the notification again, enters the T3 room by room number, and closes itself.
 * A wrong request code or a null result shows the loading-failed state, and retrying sends the
 * request again.
 */
package mvideo.ui.activity.video;

import android.os.Bundle;

import modulebase.db.notify.NotifyDbManager;
import modulebase.ui.base.TitleBarActivity;
import mvideo.R;
import mvideo.net.manager.video.VideoConsultApi;
import mroom.net.res.video.VideoInfo;
import mvideo.ui.t3video.manager.T3VideoManager;

/**
 * 视频首页
 */
public class MVideoInActivity extends TitleBarActivity {

    private String consultId;
    private VideoConsultApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_video_in, true);
        setBarTextOnly(1,"进入视频");
        applyDarkStyle();
        showBackIcon();

        // consultId is used both as the id for the API request and as the key of the notification.
        consultId=readStringExtra("consultId");
        api=new VideoConsultApi(this);
        api.setConsultId(consultId);
        // The first request goes through onLoadingRetry, so the first load and each retry use the
        // same code.
        onLoadingRetry();

        //初始化t3，每次都初始化下
        T3VideoManager.getInstance(getApplication());
        //更改通知为浏览过的
        NotifyDbManager.dismissNotify(this,consultId);
    }

    @Override
    protected void onLoadingRetry() {
        api.doRequest();
    }

    @Override
    public void handleServerMessage(int requestCode, Object result, String msg, String tag) {
        // Only this request code is treated as the video-info response; any other code marks
        // loading as failed.
        if (requestCode==54564){
            VideoInfo videoInfo= (VideoInfo) result;
            if (videoInfo!=null){
                //更改通知为浏览过的
                NotifyDbManager.dismissNotify(this,consultId);
                //t3进入房间
                T3VideoManager.getInstance(getApplicationContext()).enterRoom(this,videoInfo.room.roomNo,consultId);
                finish();
            }else {
                loadingFailed();
            }
        }else {
            loadingFailed();
        }
        // The base handler runs after every branch, including after finish().
        super.handleServerMessage(requestCode, result, msg, tag);
    }
}
