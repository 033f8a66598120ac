/*
 * Submits an exchange booking through StarBaseRequest, using a SaveExchangeReq body, the
 * exchange-save service and StartRulesRes as the reply type. Results are forwarded to a
 * SaveInfosCallback.
 */
package star.city.app.net.task;

import com.galratec.mstarcity.net.req.SaveExchangeReq;
import com.galratec.mstarcity.net.res.StartRulesRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 提交兑换预约
 */
public class SaveInfosRequester extends StarBaseRequest<SaveExchangeReq, SaveInfosRequester.SaveInfosCallback> {

    public interface SaveInfosCallback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public SaveInfosRequester(Object owner) {
        // The reply class is shared with the rules response rather than being a dedicated save
        // type.
        super(new SaveExchangeReq(), "smarthos.star.exchange.save", StartRulesRes.class);
    }

    @Override
    protected void onSuccess(SaveInfosCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(SaveInfosCallback callback, String msg) {
        callback.onError(msg);
    }
}
