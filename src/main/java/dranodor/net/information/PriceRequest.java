/*
 * Fetches platform consult prices as a String array and delivers them through ApiCallback under
 * fixed codes.
 */
package dranodor.net.information;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PriceRequest  extends BaseRequest {
    private MBaseReq request;
    public PriceRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
       request=new MBaseReq();
       // initRequest sets only the service name on the body.
       request.service="smarthos.consult.platform.price";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HelpApi.class)
                .getPrices(getHeaders(),request)
                .enqueue(new ApiCallback<MBaseResultObject<String[]>>(this,request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String[]>> response) {
                        // Only obj, the String array, is passed on; the rest of the wrapper is
                        // dropped.
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Returns 600 and 601 directly, ignoring what and msg and skipping the
                        // ApiCallback defaults, unlike the help request, which routes its codes
                        // through super.
                        return 600;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 601;
                    }
                });
    }
}
