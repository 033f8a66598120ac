/*
 * Fetches the dates and time slots a service can be booked for through the exchange-time service,
 * parsing GetExchangeTimeRes. StarBaseRequest's success and failure hooks go straight to
 * ExchangeTimeCallback.
 */
package app.core.main.net.manager;

import com.galratec.mstarcity.net.req.GetExchangeTimeReq;
import com.galratec.mstarcity.net.res.GetExchangeTimeRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 服务可预约的日期和时段
 */
public class GetExchangeTimeTask extends StarBaseRequest<GetExchangeTimeReq, GetExchangeTimeTask.ExchangeTimeCallback> {

    public interface ExchangeTimeCallback {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    public GetExchangeTimeTask(Object owner) {
        super(new GetExchangeTimeReq(), "smarthos.star.exchange.time", GetExchangeTimeRes.class);
    }

    @Override
    protected void onSuccess(ExchangeTimeCallback callback, Object data) {
        // A null callback would throw here, so one must be set before the request completes.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(ExchangeTimeCallback callback, String msg) {
        callback.onFailed(msg);
    }
}
