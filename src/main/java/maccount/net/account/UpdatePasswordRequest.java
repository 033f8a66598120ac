/*
 * Changes the login password with a cid and captcha pair. initRequest creates or reuses the body,
 * setPasswordParams fills it, and sendRequest posts it through AccountApi.updatePassword and
 * stores the returned string as the token.
 */
package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.UpdatePasswordReq;

import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

//更改登录密码
public class UpdatePasswordRequest extends BaseRequest {

    /**
     * Reused across sends, so a resend carries the same password and captcha.
     */
    private UpdatePasswordReq request;

    public UpdatePasswordRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if(request==null)  request = new UpdatePasswordReq();
        setRequest(request);
    }

    /**
     * Call only after initRequest. Sets the new password with its cid and captcha pair.
     */
    public void setPasswordParams(String newPwd, String cid, String captcha) {
        request.patPassword=newPwd;
        request.cid=cid;
        request.captcha=captcha;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        AccountApi accountApi = retrofit.create(AccountApi.class);
        Map<String, String> map = getHeaders();
        Call<MBaseResultObject<String>> call = accountApi.updatePassword(map, request);
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this,call,request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                MBaseResultObject<String> result = response.body();
                // Here the token comes back as the obj string itself, not on the envelope's token
                // field as in login, and it replaces the stored token before also being returned
                // to the caller.
                ApiUrls.setToken(result.obj);
                return result.obj;
            }
        });
    }

}
