/*
 * Loads the redeemable services under a department. It sends a DepServiceReq with service
 * smarthos.star.exchange.service, parses the reply as StartDepServiceRes and forwards the outcome
 * to a ResponseCallback.
 */
package app.star.base.net.request;

import com.galratec.mstarcity.net.req.DepServiceReq;
import com.galratec.mstarcity.net.res.StartDepServiceRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 科室下可兑换的服务
 */
public class DepServiceRequest extends StarBaseRequest<DepServiceReq, DepServiceRequest.ResponseCallback> {

    public interface ResponseCallback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public DepServiceRequest(Object owner) {
        super(new DepServiceReq(), "smarthos.star.exchange.service", StartDepServiceRes.class);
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
