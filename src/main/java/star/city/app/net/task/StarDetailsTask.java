/*
 * Requests daily star counts for a date range through StarBaseRequest, using a StarDetailsReq
 * body, the details service and GetStarDeRes as the reply type. Results are forwarded to a
 * StarDetailsCallback.
 */
package star.city.app.net.task;

import com.galratec.mstarcity.net.req.StarDetailsReq;
import com.galratec.mstarcity.net.res.GetStarDeRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 一段日期内每天的积星
 */
public class StarDetailsTask extends StarBaseRequest<StarDetailsReq, StarDetailsTask.StarDetailsCallback> {

    public interface StarDetailsCallback {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    public StarDetailsTask(Object owner) {
        super(new StarDetailsReq(), "smarthos.star.details", GetStarDeRes.class);
    }

    @Override
    protected void onSuccess(StarDetailsCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(StarDetailsCallback callback, String msg) {
        // Failure messages go out through onFailed, this interface's name for the error path.
        callback.onFailed(msg);
    }
}
