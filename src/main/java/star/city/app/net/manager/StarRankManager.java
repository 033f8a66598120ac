/*
 * Ranking request through StarBaseRequest, using a GetLabelReq body, the rank service and
 * StartRankRes as the reply type. Success data and failure messages are passed to an
 * OnResultListener unchanged.
 */
package star.city.app.net.manager;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.StartRankRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 积星排行（总榜、年榜）和自己的名次
 */
public class StarRankManager extends StarBaseRequest<GetLabelReq, StarRankManager.OnResultListener> {

    public interface OnResultListener {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public StarRankManager(Object owner) {
        // Reuses GetLabelReq as the body type; the service name alone selects the ranking
        // endpoint.
        super(new GetLabelReq(), "smarthos.star.rank", StartRankRes.class);
    }

    @Override
    protected void onSuccess(OnResultListener callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(OnResultListener callback, String msg) {
        callback.onFailure(msg);
    }
}
