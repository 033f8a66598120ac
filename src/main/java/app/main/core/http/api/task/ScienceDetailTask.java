/*
 * Fetches one article's detail through the science-detail service, sending a GetScienceReq and
 * parsing ScienceDeRes. Both outcomes go straight to ScienceDetailCallback.
 */
package app.main.core.http.api.task;

import com.galratec.mstarcity.net.req.GetScienceReq;
import com.galratec.mstarcity.net.res.ScienceDeRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 文章详情
 */
public class ScienceDetailTask extends StarBaseRequest<GetScienceReq, ScienceDetailTask.ScienceDetailCallback> {

    public interface ScienceDetailCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public ScienceDetailTask(Object owner) {
        super(new GetScienceReq(), "smarthos.star.science.detail", ScienceDeRes.class);
    }

    @Override
    protected void onSuccess(ScienceDetailCallback callback, Object data) {
        // No null check, so a callback must be set before the base reports.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(ScienceDetailCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
