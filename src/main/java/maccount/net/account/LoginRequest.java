/*
 * Logs a patient in and stores the session token the server returns. The body is created in
 * initRequest, and one of the two login setters fills it and chooses its service. sendRequest
 * posts it through AccountApi.login, and on success the token from the response envelope is saved
 * through ApiUrls.setToken before the user record is returned.
 */
package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.MAccontLoginBeanReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Logs in by password or by captcha. Call one of the two setters after initRequest and before
 * sending, since the setter also picks the service.
 */
public class LoginRequest extends BaseRequest {

    private MAccontLoginBeanReq loginReq;

    public LoginRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if (loginReq == null) {
            loginReq = new MAccontLoginBeanReq();
        }
        setRequest(loginReq);
    }

    //密码登录
    public void loginByPassword(String userName, String password, String deviceId) {
        // Clears the captcha fields so that a body reused after a captcha attempt does not send
        // them along with the password.
        loginReq.cid = null;
        loginReq.captcha = null;
        loginReq.patMobile = userName;
        loginReq.patPassword = password;
        loginReq.deviceId = deviceId;
        loginReq.service = "smarthos.user.pat.login";
    }

    //验证码登录
    public void loginByCaptcha(String patMobile, String deviceId, String captcha, String cid) {
        // Clears the password for the same reason when a reused body switches to captcha login.
        loginReq.patPassword = null;
        loginReq.patMobile = patMobile;
        loginReq.captcha = captcha;
        loginReq.cid = cid;
        loginReq.deviceId = deviceId;
        loginReq.service = "smarthos.user.pat.captcha.login";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        AccountApi accountApi = retrofit.create(AccountApi.class);
        Map<String, String> map = getHeaders();
        Call<MBaseResultObject<UserPatDTO>> call = accountApi.login(map, loginReq);
        call.enqueue(new ApiCallback<MBaseResultObject<UserPatDTO>>(this,call,loginReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                MBaseResultObject<UserPatDTO> result = response.body();
                UserPatDTO userPatDTO = result.obj;
                // The token sits on the envelope, not on the user object, so it is read from
                // result before only obj is returned.
                ApiUrls.setToken(result.token);
                return userPatDTO;
            }
            @Override
            public int getFailureWhat(int what, String msg) {
                // A message exactly equal to "12020117" maps to 506; any other failure maps to
                // 501.
                if ("12020117".equals(msg)) return 506;
                return 501;
            }
        });
    }

}
