/*
 * Sends a search for exchange services by name to the exchange-search service and parses the reply
 * as SearchExchangeServiceListRes. The base's success and failure hooks are passed straight to
 * SearchServiceCallback.
 */
package app.city.main.net.manager;

import com.galratec.mstarcity.net.req.SearchExchangeServiceReq;
import com.galratec.mstarcity.net.res.SearchExchangeServiceListRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 按名称搜索兑换服务
 */
public class SearchServiceTask extends StarBaseRequest<SearchExchangeServiceReq, SearchServiceTask.SearchServiceCallback> {

    public interface SearchServiceCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public SearchServiceTask(Object owner) {
        super(new SearchExchangeServiceReq(), "smarthos.star.exchange.search", SearchExchangeServiceListRes.class);
    }

    @Override
    protected void onSuccess(SearchServiceCallback callback, Object data) {
        // The callback is used without a null check, so it must be set before a result arrives.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(SearchServiceCallback callback, String msg) {
        callback.onFailure(msg);
    }
}
