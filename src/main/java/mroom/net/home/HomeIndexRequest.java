/*
 * Loads the home-page index data. initRequest builds or reuses a HomeReq, stamps a fixed service
 * name and appHosId on it, and registers it with setRequest. sendRequest then posts it
 * asynchronously through HomeApi.fetchIndexData. The callback returns the single obj from the
 * envelope and reports 310 on success and 320 on failure.
 */
package mroom.net.home;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.home.HomeReq;
import mroom.net.res.account.IndexDataVO;

import retrofit2.Response;
import retrofit2.Retrofit;

/*
 首页数据*/
public class HomeIndexRequest extends BaseRequest {

    private HomeReq indexReq;

    public HomeIndexRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        if (indexReq == null) {
            indexReq = new HomeReq();
        }
        // Written on every initRequest, so any service or appHosId left on the reused object from
        // earlier is overwritten.
        indexReq.service = "smarthos.user.pat.index";
        indexReq.appHosId = "1100000001";
        setRequest(indexReq);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HomeApi.class).fetchIndexData(getHeaders(), indexReq).enqueue(new ApiCallback<MBaseResultObject<IndexDataVO>>(this, indexReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<IndexDataVO>> response) {
                MBaseResultObject<IndexDataVO> o = response.body();
                return o.obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(310);
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return super.getFailureWhat(320, msg);
            }
        });
    }
}
