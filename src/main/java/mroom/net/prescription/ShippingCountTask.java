/*
 * Asks for a shipping count with a plain MBaseReq whose only field set here is its service string.
 * sendRequest posts it through the shared postCommonRequest, and the Integer obj of the reply is
 * the result.
 */
package mroom.net.prescription;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询配送数量
 */

public class ShippingCountTask extends BaseRequest {

    /**
     * Package-private, unlike the private req fields of the other tasks.
     */
    MBaseReq req;
    public ShippingCountTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        // The service is fixed in initRequest, so no setter is needed before sending.
        req.service = "smarthos.online.shipping.shipping.count";
        setRequest(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        api.postCommonRequest(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<Integer>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Integer>> response) {
                return response.body().obj;
            }
        });
    }
}
