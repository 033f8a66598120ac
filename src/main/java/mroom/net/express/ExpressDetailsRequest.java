/*
 * Loads one delivery's details through ExpressService.fetchExpressDetails and returns the
 * ExpressRes from the response's obj field. initRequest always builds a new ExpressDetailsReq, so
 * an id set before it is discarded; setId must be called afterwards. The callback is created
 * without the tag, and failures keep ApiCallback's default code.
 */
package mroom.net.express;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.express.ExpressDetailsReq;
import mroom.net.res.express.ExpressRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取快递地址详细资料
 */

public class ExpressDetailsRequest extends modulebase.net.manager.BaseRequest {
    private ExpressDetailsReq request;

    public ExpressDetailsRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // setId names the shipment whose details are asked for.
        request = new ExpressDetailsReq();
        setRequest(request);
    }

    /**
     * Throws if called before the first initRequest, while request is still null.
     */
    public void setId(String id) {
        request.id = id;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ExpressService.class).fetchExpressDetails(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<ExpressRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ExpressRes>> response) {
                return response.body().obj;
            }

            // Any what is passed to the base handler as 1000.
            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(1000);
            }
        });
    }
}
