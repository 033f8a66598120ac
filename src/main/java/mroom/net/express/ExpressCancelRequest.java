/*
 * Cancels a delivery by id through ExpressService.cancelExpress and returns the whole
 * MBaseResultObject body. initRequest makes a new ExpressCancelReq on every call, so setId has to
 * follow it. Success reaches the base handler as 90 and failure as 91, the same pair
 * ExpressUpdateRequest uses; the incoming what and failCode are discarded.
 */
package mroom.net.express;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.express.ExpressCancelReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 取消快递
 */

public class ExpressCancelRequest extends modulebase.net.manager.BaseRequest {
    private ExpressCancelReq request;

    public ExpressCancelRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ExpressCancelReq();
        setRequest(request);
    }

    public void setId(String id) {
        request.id = id;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ExpressService.class).cancelExpress(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject> response) {
                return response.body();
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(90);
            }

            @Override
            public int getFailureWhat(int failCode, String msg) {
                return super.getFailureWhat(91, msg);
            }
        });
    }
}
