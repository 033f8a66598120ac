/*
 * Fetches the list of hot exchange services through the base star request and hands the success
 * data or failure message directly to the callback.
 */
package module.star.app.net.manager;

import com.galratec.mstarcity.net.req.SearchExchangeServiceReq;
import com.galratec.mstarcity.net.res.GetExchangeServiceHotListRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 热门兑换服务
 */
public class SearchExchangeServiceRequest extends StarBaseRequest<SearchExchangeServiceReq, SearchExchangeServiceRequest.SearchExchangeServiceCallback> {

    public interface SearchExchangeServiceCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public SearchExchangeServiceRequest(Object owner) {
        // Despite the search name, the request goes to the smarthos.star.exchange.hot service and
        // its reply is parsed as GetExchangeServiceHotListRes.
        super(new SearchExchangeServiceReq(), "smarthos.star.exchange.hot", GetExchangeServiceHotListRes.class);
    }

    @Override
    protected void onSuccess(SearchExchangeServiceCallback callback, Object data) {
        // There is no null check here, so the base class must supply a callback.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(SearchExchangeServiceCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
