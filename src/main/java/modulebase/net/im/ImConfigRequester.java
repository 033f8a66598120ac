/*
 * Fetches IM account configuration for a user. initRequest creates the request once with a fixed
 * signing service, withUserId sets the user and returns this for chaining, and sendRequest posts
 * it through ImConfigApi. The body's GetImConfigRes is returned, with what 4022 on success and
 * 4024 on failure, and both outcomes are logged.
 */
package modulebase.net.im;

import com.retrofits.net.common.HttpConfig;

import modulebase.util.common.LogUtil;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.req.im.GetImUserConfigReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.im.GetImConfigRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询im账号配置
 */
public class ImConfigRequester extends BaseRequest {
    GetImUserConfigReq request;

    public ImConfigRequester(HttpConfig config) {
        super(config);

    }

    @Override
    protected void initRequest() {
        // The request is created only on the first preparation, so the service and the last userId
        // persist across later sends until withUserId changes them.
        if (request == null) {
            request = new GetImUserConfigReq();
            request.service = "smarthos.tencent.imo.generate.user.sig";
        }
        setRequest(request);
    }


    /**
     * Needs initRequest to have run, otherwise request is null.
     */
    public ImConfigRequester withUserId(String userId) {
        request.userId = userId;
        return this;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, final String tag) {
        final Call<MBaseResultObject<GetImConfigRes>> call =
                retrofit.create(ImConfigApi.class).requestImConfig(getHeaders(), request);
        // Unlike ApiCallback, this callback also receives the call and tag.
        call.enqueue(new ApiCallback<MBaseResultObject<GetImConfigRes>>(ImConfigRequester.this, call, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GetImConfigRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                // The failure message is logged but not used, and 4024 is returned for every
                // failure.
                LogUtil.log("----------------------", "获取imconfig失败");
                return 4024;
            }

            @Override
            public int getSuccessWhat(int what) {
                LogUtil.log("----------------------", "获取imconfig成功");
                return 4022;
            }
        });
    }

}
