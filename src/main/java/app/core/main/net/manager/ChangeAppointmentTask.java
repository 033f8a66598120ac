/*
 * Reschedules an exchange order through the exchange-change service. It shares GetExchangeTimeReq
 * and GetExchangeTimeRes with GetExchangeTimeTask, and only the service differs. Results go to
 * ChangeTimeCallback, whose failure method is onFailed.
 */
package app.core.main.net.manager;

import com.galratec.mstarcity.net.req.GetExchangeTimeReq;
import com.galratec.mstarcity.net.res.GetExchangeTimeRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 兑换订单改约时间
 */
public class ChangeAppointmentTask extends StarBaseRequest<GetExchangeTimeReq, ChangeAppointmentTask.ChangeTimeCallback> {

    public interface ChangeTimeCallback {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    public ChangeAppointmentTask(Object owner) {
        super(new GetExchangeTimeReq(), "smarthos.star.exchange.change", GetExchangeTimeRes.class);
    }

    @Override
    protected void onSuccess(ChangeTimeCallback callback, Object data) {
        // The callback is used without a check, so the caller must supply one.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(ChangeTimeCallback callback, String msg) {
        callback.onFailed(msg);
    }
}
