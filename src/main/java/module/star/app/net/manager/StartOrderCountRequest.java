/*
 * Fetches how many exchange orders are in each state by sending an empty label request to
 * smarthos.star.exchange.count and parsing the reply as StartOrderCountRes. Results go directly to
 * the callback.
 */
package module.star.app.net.manager;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.StartOrderCountRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 兑换订单各状态的数量
 */
public class StartOrderCountRequest extends StarBaseRequest<GetLabelReq, StartOrderCountRequest.StartOrderCountCallback> {

    public interface StartOrderCountCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public StartOrderCountRequest(Object owner) {
        super(new GetLabelReq(), "smarthos.star.exchange.count", StartOrderCountRes.class);
    }

    @Override
    protected void onSuccess(StartOrderCountCallback callback, Object data) {
        // There is no null check here, so the base class must supply a callback.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(StartOrderCountCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
