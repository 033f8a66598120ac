/*
 * Loads the departments that offer redeemable services by sending a GetLabelReq with service
 * smarthos.star.exchange.dept. The parsed StartDepRes, or a failure message, is forwarded to a
 * ResponseCallback.
 */
package app.star.base.net.request;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.StartDepRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 可兑换服务的科室
 */
public class StartDepRequest extends StarBaseRequest<GetLabelReq, StartDepRequest.ResponseCallback> {

    public interface ResponseCallback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public StartDepRequest(Object owner) {
        super(new GetLabelReq(), "smarthos.star.exchange.dept", StartDepRes.class);
    }

    @Override
    protected void onSuccess(ResponseCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(ResponseCallback callback, String msg) {
        callback.onError(msg);
    }
}
