/*
 * Fetches the patient's user record through AccountApi.getUserInfo. The result goes to the usual
 * ApiCallback path and, when one is set, to an extra Callback as well, so a caller without a page
 * can still receive it. initRequest creates or reuses the body, and getReq exposes it so that
 * callers can fill it before sending.
 */
package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.UserInfoGetReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserInfoRequest extends BaseRequest{

    private UserInfoGetReq request;
    private Callback callback;

    /**
     * 结果另交给调用方（不经页面的 HttpConfig 时用）
     */
    public interface Callback {
        void onSuccess(Object obj);

        void onFailure(String msg);
    }

    /**
     * Returns null until initRequest has run.
     */
    public UserInfoGetReq getReq() {
        return request;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public UserInfoRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if(request==null) request = new UserInfoGetReq();
        setRequest(request);
    }
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        AccountApi accountApi = retrofit.create(AccountApi.class);
        Map<String, String> map = getHeaders();
        Call<MBaseResultObject<UserPatDTO>> call = accountApi.getUserInfo(map, request);
        call.enqueue(new ApiCallback<MBaseResultObject<UserPatDTO>>(this,call,request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                MBaseResultObject<UserPatDTO> result = response.body();
                // The extra callback gets the same obj inside parseResponse, before the value is
                // returned to the base callback.
                if (callback != null) callback.onSuccess(result.obj);
                return result.obj;
            }
            @Override
            public int getSuccessWhat(int what) {
                // Success always maps to 10203 and failure to 10206.
                return 10203;
            }
            @Override
            public int getFailureWhat(int what, String msg) {
                // Failures reach the extra callback with the raw message before they are mapped to
                // 10206; a null callback is skipped.
                if (callback != null) callback.onFailure(msg);
                return 10206;
            }
        });
    }
}
