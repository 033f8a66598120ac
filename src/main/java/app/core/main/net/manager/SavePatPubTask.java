/*
 * Despite its name, this requests the user's exchange-order list from the exchange-orders service.
 * It builds a SavePatPubReq and parses ExchangeOrderListRes, forwarding both outcomes to
 * ExchangeListCallback.
 */
package app.core.main.net.manager;

import com.galratec.mstarcity.net.req.SavePatPubReq;
import com.galratec.mstarcity.net.res.ExchangeOrderListRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 我的兑换订单（按状态分页）
 */
public class SavePatPubTask extends StarBaseRequest<SavePatPubReq, SavePatPubTask.ExchangeListCallback> {

    public interface ExchangeListCallback {
        void onSuccess(Object data);

        void onFailed(String msg);
    }

    public SavePatPubTask(Object owner) {
        super(new SavePatPubReq(), "smarthos.star.exchange.orders", ExchangeOrderListRes.class);
    }

    @Override
    protected void onSuccess(ExchangeListCallback callback, Object data) {
        // The callback must be non-null because it is dereferenced without a check.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(ExchangeListCallback callback, String msg) {
        callback.onFailed(msg);
    }
}
