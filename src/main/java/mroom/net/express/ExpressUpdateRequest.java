/*
 * Updates a delivery's logistics company through ExpressService.updateExpress and returns the
 * whole MBaseResultObject body. initRequest creates a new ExpressUpdateReq on each call, so
 * setShippingInfo has to come after it. Success reaches the base handler as 90 and failure as 91,
 * the same codes ExpressCancelRequest sends. The incoming what and failCode are ignored.
 */
package mroom.net.express;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.express.ExpressUpdateReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 更新快递地址信息
 */

public class ExpressUpdateRequest extends modulebase.net.manager.BaseRequest {
    private ExpressUpdateReq request;

    public ExpressUpdateRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ExpressUpdateReq();
        setRequest(request);
    }

    /**
     * The second argument is stored as logisticsId. Calling this before initRequest throws,
     * because request is null.
     */
    public void setShippingInfo(String shippingId,String id) {
        request.shippingId=shippingId;
        request.logisticsId=id;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ExpressService.class).updateExpress(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject>(this, request, tag) {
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
