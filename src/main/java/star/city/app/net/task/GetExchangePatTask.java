/*
 * Looks up a booking person through StarBaseRequest, using a GetExchangeTimeReq body, the
 * exchange-person service and GetExchangePatRes as the reply type. Results go to an
 * ExchangePatCallback.
 */
package star.city.app.net.task;

import com.galratec.mstarcity.net.req.GetExchangeTimeReq;
import com.galratec.mstarcity.net.res.GetExchangePatRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 按姓名、手机号或身份证找预约人
 */
public class GetExchangePatTask extends StarBaseRequest<GetExchangeTimeReq, GetExchangePatTask.ExchangePatCallback> {

    public interface ExchangePatCallback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public GetExchangePatTask(Object owner) {
        super(new GetExchangeTimeReq(), "smarthos.star.exchange.pat", GetExchangePatRes.class);
    }

    @Override
    protected void onSuccess(ExchangePatCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(ExchangePatCallback callback, String msg) {
        // Failures are reported through onError, the name this callback interface uses.
        callback.onError(msg);
    }
}
