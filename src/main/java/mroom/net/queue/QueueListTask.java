/*
 * Fetches a queue list for one hzid. initRequest builds the QueueReq and registers it with the
 * base request, and setHzid fills it in. sendRequest then posts it through QueueApi and hands back
 * the list from the response body.
 */
package mroom.net.queue;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.queue.QueueReq;
import mroom.net.res.order.GhBespeakList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe 获取排队列表
 */

public class QueueListTask extends BaseRequest {

    private QueueReq queueReq;

    public QueueListTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        queueReq=new QueueReq();
        setRequest(queueReq);
    }

    /**
     * Writes into the QueueReq made by initRequest, so it throws a NullPointerException if that
     * has not yet run.
     */
    public void setHzid(String hzid) {
        queueReq.hzid=hzid;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        QueueApi service = retrofit.create(QueueApi.class);
        Call<MBaseResultObject<GhBespeakList>> call = service.fetchBespeakList(getHeaders(),queueReq);
        // Unlike most tasks here, the request tag is passed to the callback too.
        call.enqueue(new ApiCallback<MBaseResultObject<GhBespeakList>>(this,queueReq, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GhBespeakList>> response) {
                // Only the list part of the result wrapper goes to the callback.
                return response.body().list;
            }
        });
    }
}
