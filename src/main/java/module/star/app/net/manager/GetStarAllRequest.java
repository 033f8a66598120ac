/*
 * Fetches the user's star totals by sending an empty label request to the smarthos.star.all
 * service and parsing the reply as GetStarAllRes. The base request's success and failure results
 * go straight to the callback.
 */
package module.star.app.net.manager;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.GetStarAllRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 我的积星：总数、可用、今日、已用
 */
public class GetStarAllRequest extends StarBaseRequest<GetLabelReq, GetStarAllRequest.GetStarAllCallback> {

    public interface GetStarAllCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public GetStarAllRequest(Object owner) {
        super(new GetLabelReq(), "smarthos.star.all", GetStarAllRes.class);
    }

    @Override
    protected void onSuccess(GetStarAllCallback callback, Object data) {
        // There is no null check, so a callback must be present whenever the base class reports
        // back.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(GetStarAllCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
