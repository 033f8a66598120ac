/*
 * Paged request that looks up queue entries for one hospital and ID card. initRequest creates the
 * body and registers it, and setQuery fills it. sendRequest then posts it through
 * QueuesApi.queryList and hands the result list to the base class with fixed message codes.
 */
package mhos.net.queues;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mhos.net.req.queues.QueuesListReq;
import mhos.net.res.queues.CallInfo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe : 查队列请求
 */
public class QueuesListCall extends BasePageRequest {
    private QueuesListReq req;

    public QueuesListCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new QueuesListReq();
        setRequest(req);
    }

    /**
     * Writes into the body made by initRequest, so that must have run first. Each call overwrites
     * both fields on the same reused object.
     */
    public void setQuery(String hosId, String idcard){
        req.hosId = hosId;
        req.idcard = idcard;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(QueuesApi.class).queryList(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<CallInfo>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<CallInfo>> response) {
                // The list is taken from the raw wrapper, and a null list is replaced by an empty
                // ArrayList.
                MBaseResultObject info = response.body();
                List result = info.list;
                return result == null ? new ArrayList() : result;
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(2012);
            }

            @Override
            public int getFailureWhat(int errorCode, String msg) {
                // A non-empty failure message is reported with 2012, the same code used for
                // success. An empty or null message is reported with 2013.
                return super.getFailureWhat(!TextUtils.isEmpty(msg) ? 2012 : 2013, msg);
            }
        });
    }
}
