/*
 * Marks a delivery as completed by posting an ExpressCompleteReq that carries only an id through
 * ExpressService.completeExpress. It returns the full MBaseResult body. Because initRequest
 * replaces the request object each time, setId must run after it. Failures keep ApiCallback's
 * default code, since getFailureWhat is not overridden.
 */
package mroom.net.express;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResult;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.express.ExpressCompleteReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 完成快递邮寄
 */

public class ExpressCompleteRequest extends modulebase.net.manager.BaseRequest {
    private ExpressCompleteReq request;

    public ExpressCompleteRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ExpressCompleteReq();
        setRequest(request);
    }

    /**
     * Calling this before initRequest throws, because request is still null.
     */
    public void setId(String id) {
        request.id = id;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ExpressService.class).completeExpress(getHeaders(), request).enqueue(new ApiCallback<MBaseResult>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            // Any what reaches the base handler as 800; only this overload is replaced.
            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(800);
            }
        });
    }
}
