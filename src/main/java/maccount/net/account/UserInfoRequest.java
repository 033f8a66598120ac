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

/**
 * Fetches the current user's profile. The body holds only what UserInfoGetReq sets by default.
 */
public class UserInfoRequest extends BaseRequest{

    private UserInfoGetReq request;

    public UserInfoRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if(request==null) request = new UserInfoGetReq();
        setRequest(request);
    }
    @Override
    protected void sendRequest(Retrofit retrofit, String url) {
        AccountApi accountApi = retrofit.create(AccountApi.class);
        Map<String, String> map = getHeaders();
        Call<MBaseResultObject<UserPatDTO>> call = accountApi.getUserInfo(map, request);
        call.enqueue(new ApiCallback<MBaseResultObject<UserPatDTO>>(this,call,request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                MBaseResultObject<UserPatDTO> result = response.body();
                // Only the user object is passed on.
                return result.obj;
            }
            @Override
            public int getSuccessWhat(int code) {
                // Every failure maps to 10203 and every error to 10206.
                return 10203;
            }
            @Override
            public int getFailureWhat(int code, String msg) {
                return 10206;
            }
        });
    }
}
