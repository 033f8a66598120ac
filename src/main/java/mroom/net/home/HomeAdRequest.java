/*
 * Fetches the home-page banner ad settings: initRequest prepares a HomeAdReq and passes it to
 * setRequest, then sendRequest posts that same object through HomeApi.fetchAdSetting as an
 * asynchronous Retrofit call. The callback returns only the list from the result envelope and
 * reports fixed result codes.
 */
package mroom.net.home;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.home.HomeAdReq;
import mroom.net.res.bananer.SysAdSetting;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeAdRequest extends BaseRequest {

    /**
     * Created lazily and then kept, so repeated initRequest calls reuse the same body object.
     */
    private HomeAdReq adReq;

    public HomeAdRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        if (adReq == null) {
            adReq = new HomeAdReq();
        }
        setRequest(adReq);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HomeApi.class).fetchAdSetting(getHeaders(), adReq).enqueue(new ApiCallback<MBaseResultObject<SysAdSetting>>(this, adReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysAdSetting>> response) {
                MBaseResultObject<SysAdSetting> o = response.body();
                return o.list;
            }

            @Override
            public int getSuccessWhat(int what) {
                // The incoming code is ignored: 3 is always passed to the base method here, and 4
                // on failure below.
                return super.getSuccessWhat(3);
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return super.getFailureWhat(4, msg);
            }
        });
    }
}
