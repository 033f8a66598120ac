/*
 * Plays one video URL in a RelativeLayout that stacks a TextureView, a cover image, a buffering
 * spinner and a play button. Tapping the play button resumes a paused MediaPlayer, or else builds
 * one, prepares it asynchronously and starts it once prepared. Tapping the layout itself pauses
 * playback. When the player reports the video size, the TextureView gets a matrix that crops to
 * fill or fits with bars, as chosen by setUrl or setUrlCenter. A ProgressHandler polls every
 * second to toggle the spinner, and stopPlayer releases the player on completion, error or surface
 * loss.
 */
package modulebase.ui.view.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;

import modulebase.util.common.LogUtil;
import modulebase.util.image.ImageLoader;
import modulebase.R;

/**
 * 根据视频宽度高度和视图大小进行缩放的视频播放控件
 */

public class PlayVideo extends RelativeLayout {

    private String logTag = "PlayVideo";
    /**
     * Null whenever no session exists, and non-null while playing or paused; resumePlayer relies
     * on this to choose between resuming and building a new player.
     */
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private ImageView coverImage;

    private PlayVideoListener listener;
    private String url;
    /**
     * Kept apart from View's own tag: the String getTag override returns it, and onTagClicked
     * reports it when play is tapped.
     */
    private String tag;

    private ImageView stopButton;
    /**
     * Created together with each new MediaPlayer and set to null in stopPlayer, so it is only used
     * while a player exists.
     */
    private ProgressHandler progressHandler;
    private ProgressBar progressBar;
    private int scaleMode = RT_SCALE_CENTER_Crop;

    /**
     * Stay 0 until the player reports a size, and the scale methods divide by these values, so
     * they need non-zero sizes.
     */
    private int videoWidth;
    private int videoHeight;


    /**
     * 播放视频相关
     */
    //进度改变事件
    class ProgressHandler extends Handler {
        /**
         * Holds the previous poll's position, starting at 0, so a first tick still at position 0
         * shows the spinner.
         */
        private int lastPosition;

        public void startProgress() {
            // Schedules one what-1 message; handleMessage re-posts itself, so one call starts a
            // one-second loop that runs until stopProgress.
            sendEmptyMessageDelayed(1, 1000);
        }

        public void stopProgress() {
            // Removes any queued tick, which ends the loop; stopPlayer and pausePlayer call this
            // before releasing or pausing the player.
            removeMessages(1);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            mediaPlayer.isPlaying();
            mediaPlayer.getDuration();
            // Two ticks at 3000 ms show the spinner (stalled), while 3000 then 4000 ms hide it.
            int current = mediaPlayer.getCurrentPosition();
            //位置没有变化时视为缓冲中
            int bufferingVisibility = (current == lastPosition) ? View.VISIBLE : View.GONE;
            progressBar.setVisibility(bufferingVisibility);
            // The cover hides once playback passes position 0 and comes back only in stopPlayer.
            if (current > 0) coverImage.setVisibility(GONE);
            lastPosition = current;
            sendEmptyMessageDelayed(1, 1000);
        }
    }


    public interface PlayVideoListener {
        void onPlayerStarted(PlayVideo playVideo);

        void onPlayerStopped();

        void onPlayerResumed(PlayVideo playVideo);

        void onTagClicked(String tag);
    }

    /**
     * 不裁剪图像，
     * 视频可能不能填充整个窗口，
     * 有上下、左右黑色边
     */
    private static final int RT_SCALE_ASPECT_CENTER = 0x1;

    /**
     * 全屏缩放模式
     * 没有上下、左右黑色边
     * 可能会裁剪视频画面
     */
    private static final int RT_SCALE_CENTER_Crop = 0x2;

    class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Losing the surface ends the session, because the player cannot keep drawing;
            // returning true lets the TextureView release the SurfaceTexture itself.
            stopPlayer();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

    /**
     * Every constructor builds the child views through initView, so the views exist before any
     * setter runs.
     */
    public PlayVideo(Context context) {
        super(context);
        initView(context);
    }

    public PlayVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnPlayVideo(PlayVideoListener listener) {
        this.listener = listener;
    }

    /**
     * This is an overload, not an override of View.setTag(Object); a value passed through that
     * method is not what getTag below returns.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * Only stores the URL and crop mode. If a player already exists, the next play tap resumes it
     * and ignores this URL.
     */
    public void setUrl(String url) {
        this.scaleMode = RT_SCALE_CENTER_Crop;
        this.url = url;
    }

    /**
     * Same as setUrl, but the next size report scales with fit-center instead.
     */
    public void setUrlCenter(String url) {
        this.scaleMode = RT_SCALE_ASPECT_CENTER;
        LogUtil.log("\u8bbe\u7f6e\u64ad\u653e\u5730\u5740", "url\uff1a" + url);
        this.url = url;
    }

    /**
     * describe:设置视频封面
     */
    public void setVideoImage(String url) {
        // Replaces the FIT_XY scaling that initView gives the placeholder, so the loaded cover
        // keeps its aspect ratio.
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(getContext(), url, coverImage);

    }

    /**
     * Any value other than the two constants leaves the current transform as it is.
     */
    private void applyScaleMode(int scaleMode) {
        switch (scaleMode) {
            case RT_SCALE_ASPECT_CENTER:
                applyFitCenter();
                break;
            case RT_SCALE_CENTER_Crop:
                applyCenterCrop();
                break;
        }

    }

    private void startPlayer() {
        if (TextUtils.isEmpty(url)) {
            LogUtil.log("--------", "\u65e0\u64ad\u653e\u5730\u5740");
            return;
        }
        // An existing player means a paused session, so it is resumed rather than rebuilt.
        if (resumePlayer()) return;
        try {
            progressHandler = new ProgressHandler();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.log(logTag, "onPrepared");
                    // prepareAsync returns at once, so playback and polling start only here, after
                    // preparation has finished.
                    mp.start();
                    progressHandler.startProgress();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.log(logTag, "onCompletion");
                    // Completion releases the player, so the next tap builds a new player and
                    // plays from the start.
                    stopPlayer();
                }
            });

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    //获取视频文件的实际宽高
                    videoHeight = mp.getVideoHeight();
                    videoWidth = mp.getVideoWidth();
                    // The matrix uses the view's current size, so the view must already be laid
                    // out when the size arrives.
                    applyScaleMode(scaleMode);

                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int error) {


                    // Returning false makes MediaPlayer call the completion listener next, so an
                    // error also ends in stopPlayer.
                    return false;
                }
            });

            mediaPlayer.setDataSource(url);
            progressBar.setVisibility(View.VISIBLE);
            // Uses the TextureView's existing SurfaceTexture, so play has to be tapped after the
            // view has created its surface.
            Surface surface = new Surface(textureView.getSurfaceTexture());
            mediaPlayer.setSurface(surface);
            surface.release();
            mediaPlayer.prepareAsync();

            // onPlayerStarted fires when preparation begins, before any frame plays.
            stopButton.setVisibility(View.GONE);
            if (listener != null) listener.onPlayerStarted(this);
            LogUtil.log(logTag, "path:" + url);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log(logTag, e.getMessage());
            // Only IOException from setDataSource is caught; the half-built player is released and
            // the fields are set to null so the next tap starts fresh.
            mediaPlayer.release();
            mediaPlayer = null;
            progressHandler = null;
        }
    }

    //全屏缩放模式，没有上下、左右黑色边，可能会裁剪视频画面
    private void applyCenterCrop() {
        // 原视频的画面尺寸
        int videoWidth = this.videoWidth;
        int videoHeight = this.videoHeight;
        // 手机画面显示尺寸
        int surfaceWidth = PlayVideo.this.getWidth();
        int surfaceHeight = PlayVideo.this.getHeight();
        // 求出x,y轴的缩放比例
        float scaleX = (float) surfaceWidth / (float) videoWidth;
        float scaleY = (float) surfaceHeight / (float) videoHeight;
        // 创建matrix对象
        Matrix matrix = new Matrix();
        // The larger ratio fills both axes. Example: a 1280x720 video in a 1080x1920 view gives
        // 0.84375 and 2.667, so 2.667 is used.
        float scale = Math.max(scaleX, scaleY);
        // 将图像平移到画布的左上角（回到原点）
        matrix.preTranslate((PlayVideo.this.getWidth() - videoWidth) / 2,
                (PlayVideo.this.getHeight() - videoHeight) / 2);
        //按比例拉伸
        matrix.preScale((float) videoWidth / (float) PlayVideo.this.getWidth(),
                (float) videoHeight / (float) PlayVideo.this.getHeight());
        // 将图像按计算好的宽高比例进行缩放
        matrix.postScale(scale, scale, PlayVideo.this.getWidth() / 2,
                PlayVideo.this.getHeight() / 2);

        textureView.setTransform(matrix);
        textureView.postInvalidate();

    }

    //图像等比缩小全屏居中，可能有上下、左右空白----全屏缩放模式，可能有上下、左右黑色边
    private void applyFitCenter() {
        // 原视频的画面尺寸
        int videoWidth = this.videoWidth;
        int videoHeight = this.videoHeight;
        // 手机画面显示尺寸
        int surfaceWidth = PlayVideo.this.getWidth();
        int surfaceHeight = PlayVideo.this.getHeight();
        // 求出x,y轴的缩放比例
        float scaleX = (float) surfaceWidth / (float) videoWidth;
        float scaleY = (float) surfaceHeight / (float) videoHeight;
        // 创建matrix对象
        Matrix matrix = new Matrix();
        // 判断x,y轴缩放比例
        matrix.preTranslate((PlayVideo.this.getWidth() - videoWidth) / 2,
                (PlayVideo.this.getHeight() - videoHeight) / 2);
        //按比例拉伸
        matrix.preScale((float) videoWidth / (float) PlayVideo.this.getWidth(),
                (float) videoHeight / (float) PlayVideo.this.getHeight());
        // The smaller ratio keeps the whole frame visible. With 1280x720 in 1080x1920, scaleX
        // 0.84375 is smaller, giving 1080x607.5 with bars above and below.
        if (scaleX >= scaleY) {
            // 按照最小的比例进行缩放，按中心位置缩小
            matrix.postScale(scaleY, scaleY, PlayVideo.this.getWidth() / 2,
                    PlayVideo.this.getHeight() / 2);
        } else {
            matrix.postScale(scaleX, scaleX, PlayVideo.this.getWidth() / 2,
                    PlayVideo.this.getHeight() / 2);
        }
        textureView.setTransform(matrix);
        textureView.postInvalidate();

    }

    /**
     * Safe to call repeatedly thanks to the null check. Polling stops before the player is
     * released, so no tick reads a released player.
     */
    public void stopPlayer() {
        if (mediaPlayer == null) return;

        if (progressHandler != null) {
            progressHandler.stopProgress();
            progressHandler = null;
        }
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        if (listener != null) listener.onPlayerStopped();

        // Restores the idle look: the cover and play button show and the spinner hides.
        coverImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(GONE);
        stopButton.setVisibility(View.VISIBLE);

    }


    /**
     * Returns true when a paused player was restarted, which tells startPlayer to skip building a
     * new one.
     */
    private boolean resumePlayer() {
        if (mediaPlayer == null) return false;
        mediaPlayer.start();

        stopButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Restarts the one-second loop that pausePlayer stopped, using the same handler as the
        // session.
        progressHandler.startProgress();

        if (listener != null)
            listener.onPlayerResumed(PlayVideo.this);
        return true;
    }

    private void pausePlayer() {
        if (mediaPlayer == null) return;
        // Polling stops before the pause so a stalled position is not read as buffering.
        progressHandler.stopProgress();
        mediaPlayer.pause();

        progressBar.setVisibility(GONE);
        stopButton.setVisibility(View.VISIBLE);
    }

    /**
     * The order of the addView calls sets the z-order: video at the bottom, then the cover, the
     * spinner and the play button on top.
     */
    public void initView(Context context) {

        textureView = new TextureView(context);
        LayoutParams videoLParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(videoLParams);
        textureView.setSurfaceTextureListener(new SurfaceListener());

        LayoutParams imageLParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.setLayoutParams(imageLParams);
        coverImage.setImageResource(R.drawable.video_back);

        LayoutParams pLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(pLParams);
        progressBar.setVisibility(GONE);

        LayoutParams imgLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        stopButton = new ImageView(context);
        stopButton.setLayoutParams(imgLParams);
        stopButton.setImageResource(R.drawable.video_stop);
        // The same listener class serves both the play button and the layout, and it tells them
        // apart by view type.
        stopButton.setOnClickListener(new ClickListener());

        addView(textureView);
        addView(coverImage);
        addView(progressBar);
        addView(stopButton);
        this.setOnClickListener(new ClickListener());
    }

    /**
     * stopButton is the only ImageView given this listener, and PlayVideo itself is the
     * RelativeLayout, so a play tap starts or resumes and a layout tap pauses.
     */
    class ClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (v instanceof ImageView) {
                //stopButton
                if (listener != null) listener.onTagClicked(tag);
                startPlayer();
            }

            if (v instanceof RelativeLayout) {
                //RelativeLayout
                pausePlayer();
            }
        }
    }

    //返回此标签

    @Override
    public String getTag() {
        return tag;
    }


}
