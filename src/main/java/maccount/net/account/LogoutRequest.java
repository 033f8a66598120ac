/*
 * Sends the logout call and reports only success or failure, with no payload of its own.
 * initRequest creates or reuses the body, and sendRequest posts it with the base headers through
 * AccountApi.logout.
 */
package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.UserOutLoginReq;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResult;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LogoutRequest extends BaseRequest{

    /**
     * Package-private, unlike the body fields of the other requests, so code in the same package
     * can reach it directly.
     */
    UserOutLoginReq request;

    public LogoutRequest(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        if(request==null)  request = new UserOutLoginReq();
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        AccountApi accountApi = retrofit.create(AccountApi.class);
        Map<String, String> map = getHeaders();
        Call<MBaseResult> call = accountApi.logout(map, request);
        call.enqueue(new ApiCallback<MBaseResult>(this,call,request) {

            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                // Overrides only to delegate; the plain MBaseResult has no payload to unwrap.
                return super.parseResponse(response);
            }
            @Override
            public int getSuccessWhat(int what) {
                // Success always maps to 30012 and failure to 30013.
                return 30012;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 30013;
            }
        });
    }
}
