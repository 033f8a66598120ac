/*
 * Sends an EndVideoReq under the video end service, parses the reply as StartQuesRes, and passes
 * the success data or failure message straight to the Callback.
 */
package module.city.app.net.api.answer;

import com.galratec.mstarcity.net.req.EndVideoReq;
import com.galratec.mstarcity.net.res.StartQuesRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 答题中的视频看完
 */
public class EndVideoRequest extends StarBaseRequest<EndVideoReq, EndVideoRequest.Callback> {

    public interface Callback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public EndVideoRequest(Object owner) {
        super(new EndVideoReq(), "smarthos.star.video.end", StartQuesRes.class);
    }

    @Override
    protected void onSuccess(Callback callback, Object data) {
        // No null check on callback, so a Callback must be supplied before a result arrives.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(Callback callback, String msg) {
        callback.onFailure(msg);
    }
}
