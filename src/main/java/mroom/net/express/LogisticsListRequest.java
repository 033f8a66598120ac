/*
 * Fetches the list of logistics companies and returns the response's list of ExpressDeliveryRes.
 * initRequest rebuilds a plain MBaseReq every time, and the only field set here is the fixed
 * service value. There are no setters, so initRequest followed by sendRequest is the whole flow.
 * The callback has no tag and keeps ApiCallback's default success and failure codes.
 */
package mroom.net.express;

import modulebase.net.manager.ApiCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.res.express.ExpressDeliveryRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取物流公司列表
 */

public class LogisticsListRequest extends modulebase.net.manager.BaseRequest {
    private MBaseReq request;

    public LogisticsListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        request.service = "smarthos.system.logistics.list";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ExpressService.class).fetchDeliveryList(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<ExpressDeliveryRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ExpressDeliveryRes>> response) {
                return response.body().list;
            }
        });
    }
}
