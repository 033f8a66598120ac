/*
 * Registers a new patient account and stores the returned session token. A caller either fills its
 * own MAccountRegisterReq and hands it to submit, which also sets the app version, or lets
 * initRequest create an empty body. sendRequest posts the body through AccountApi.register, and on
 * success it saves the envelope's token through ApiUrls.setToken before returning the user record.
 */
package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.common.utils.AppInfo;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

//注册
public class RegisterRequest extends BaseRequest {

    private MAccountRegisterReq request;

    /**
     * Replaces the body with the caller's object and stamps the app version on it. initRequest
     * then keeps this body because it is no longer null.
     */
    public void submit(MAccountRegisterReq req) {
        this.request = req;
        // Any version the caller put on req is overwritten with the running app's version name.
        this.request.version = AppInfo.getInstance().getVersionName();
        setRequest((MBaseReq) req);
    }

    public RegisterRequest(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        if(request==null)  request = new MAccountRegisterReq();
        setRequest((MBaseReq) request);

    }

    @Override
    protected void sendRequest(Retrofit retrofit,String tag) {
        AccountApi accountApi = retrofit.create(AccountApi.class);
        Map<String, String> map = getHeaders();
        Call<MBaseResultObject<UserPatDTO>> call = accountApi.register(map, request);
        call.enqueue(new ApiCallback<MBaseResultObject<UserPatDTO>>(this,call,request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                // The token is read from the envelope before only obj is returned, as in
                // LoginRequest.
                MBaseResultObject<UserPatDTO> result = response.body();
                UserPatDTO userPatDTO = result.obj;
                ApiUrls.setToken(result.token);
                return userPatDTO;
            }
        });
    }
}
