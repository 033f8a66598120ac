/*
 * Sends a walk count and date to IntegralApi.updateIntegral: initRequest creates an
 * MBaseIntegralUpdateReq and registers it, setWalk fills its walk fields, and sendRequest posts it
 * and returns the body's obj string. Success and failure go to super as the fixed codes 1 and 2.
 */
package mmine.net.illpat.integral;

import com.retrofits.net.common.HttpConfig;

import java.util.Date;

import modulebase.net.req.integral.MBaseIntegralUpdateReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class IntegralUpdateRequest extends BaseRequest {

    private MBaseIntegralUpdateReq request;

    public IntegralUpdateRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new MBaseIntegralUpdateReq();
        setRequest(request);
    }

    /**
     * 修改步数
     */
    public void setWalk(int num, Date date) {
        // Must run after initRequest, which creates request. Each call overwrites walkNum,
        // walkDate and integralType together, so the last setWalk before sending decides what is
        // posted.
        request.walkNum = num;
        request.walkDate = date;
        request.integralType = "WALK";
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(IntegralApi.class).updateIntegral(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<String>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Passes 1 rather than the incoming what, so every success of this call
                        // reports code 1.
                        return super.getSuccessWhat(1);
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        return super.getFailureWhat(2, error);
                    }
                });
    }
}
