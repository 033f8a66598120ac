/*
 * Fetches one consult's details. initRequest creates the request that setData fills, and
 * sendRequest posts it through ConsultApi.consultDetails and hands the body's obj to ApiCallback.
 * No success or failure code is overridden here, so both come from ApiCallback.
 */
package brirolin.net.manager;

import com.retrofits.net.common.HttpConfig;

import brirolin.net.req.ConsultDetailsReq;
import dranodor.net.res.consult1.ConsultInfoDTO;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 咨询详情：成功 300（ConsultInfoDTO），失败 301
 */
public class ConsultDetailsManager extends BaseRequest {

    private ConsultDetailsReq req;

    public ConsultDetailsManager(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new ConsultDetailsReq();
        setRequest(req);
    }

    /**
     * Writes into the req made by initRequest, so initRequest has to have run first.
     */
    public void setData(String consultId, boolean isLive) {
        req.consultId = consultId;
        req.isLive = isLive;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).consultDetails(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<ConsultInfoDTO>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConsultInfoDTO>> response) {
                return response.body().obj;
            }
        });
    }
}
