/*
 * Loads home-page advertisements through HomeService.queryHomeInfo. setHomeAdParams fixes the
 * layout and user type on the InformationHomeReq, and sendRequest posts it, returns the body's
 * list and reports fixed what-values for success and failure.
 */
package mhos.net.manager.index;

import mhos.net.req.index.InformationHomeReq;
import mhos.net.res.index.SysAdSetting;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ---获取首页广告--
 */

public class HomeAdLoader extends BaseRequest {

    private InformationHomeReq request;

    public HomeAdLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // Unlike the other loaders, this reuses an existing request, so fields set before
        // initRequest is called again survive; the same object is still passed to setRequest each
        // time.
        if (request == null) request = new InformationHomeReq();
        setRequest(request);
    }


    public void setHomeAdParams() {
        request.adLayout = "HOS_INDEX";
        request.userType = "PAT";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HomeService.class).queryHomeInfo(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<SysAdSetting>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<SysAdSetting>> response) {
                        return response.body().list;
                    }


                    @Override
                    public int getSuccessWhat(int what) {
                        // The server code is replaced by 11444 on success and by 35451 on failure.
                        return super.getSuccessWhat(11444);
                    }

                    @Override
                    public int getFailureWhat(int code, String msg) {
                        return super.getFailureWhat(35451, msg);
                    }
                });
    }
}
