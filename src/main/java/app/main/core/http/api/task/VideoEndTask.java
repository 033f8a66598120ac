/*
 * Reports video progress inside an article. The request starts with service
 * smarthos.star.article.video.start, and setEndVideo switches the same EndVideoReq to
 * smarthos.star.article.video.end; either reply is parsed as StartQuesRes and forwarded to a
 * VideoEndCallback.
 */
package app.main.core.http.api.task;

import com.galratec.mstarcity.net.req.EndVideoReq;
import com.galratec.mstarcity.net.res.StartQuesRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 文章里的视频开始看（setEndVideo 后为看完）
 */
public class VideoEndTask extends StarBaseRequest<EndVideoReq, VideoEndTask.VideoEndCallback> {

    public interface VideoEndCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public VideoEndTask(Object owner) {
        super(new EndVideoReq(), "smarthos.star.article.video.start", StartQuesRes.class);
    }

    /**
     * Call this before sending to report the video as watched to the end; otherwise the start
     * service is what gets sent.
     */
    public void setEndVideo() {
        getReq().setService("smarthos.star.article.video.end");
    }

    @Override
    protected void onSuccess(VideoEndCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(VideoEndCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
