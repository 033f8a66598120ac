/*
 * Posts a request with a fixed service name and hospital id through HomeService.fetchHome and
 * returns the DocHomeRes from the wrapper's obj field under the default result codes.
 */
package dranodor.net.home;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.home.DocHomeRes;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 找医生--首页
 */
public class HomePatIndexTask extends BasePageRequest {
    public HomePatIndexTask(HttpConfig config) {
        super(config);
    }

    private MBaseReq request;

    @Override
    protected void initRequest() {
        // A new request is built on each initRequest, with service and hosId fixed here rather
        // than supplied by callers.
        request = new MBaseReq();
        request.service = "smarthos.user.pat.index";//找医生首页
        request.hosId = "1100000001";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HomeService.class)
                .fetchHome(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DocHomeRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocHomeRes>> response) {
                        // Only obj is returned and no page info is applied, even though this class
                        // extends BasePageRequest.
                        return response.body().obj;
                    }
                });
    }
}
