/*
 * Asks the server for the account deactivation reminder through the same cancelAccount call as
 * AccountCancelRequest, but with its own service name and without computing cancelAccountPwd. The
 * body is created in initRequest, the user id is set afterwards, and the parsed
 * CancelAccountTipsRes goes back to the caller. Failures are split into two codes by the server
 * message.
 */
package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.MAccontCancelReq;
import maccount.net.res.user.CancelAccountTipsRes;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DeactivationReminderRequest extends BaseRequest {

    private MAccontCancelReq cancelReq;

    public DeactivationReminderRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if (cancelReq == null) {
            cancelReq = new MAccontCancelReq();
        }
        cancelReq.service = "smarthos.user.deactivation.reminder";
        setRequest(cancelReq);
    }

    /**
     * Call only after initRequest, because cancelReq is created there.
     */
    public void setLoginUserId(String loginUserId) {
        cancelReq.loginUserId = loginUserId;
    }

    // 用于注销账号的提醒
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        AccountApi accountApi = retrofit.create(AccountApi.class);
        Map<String, String> map = getHeaders();
        Call<MBaseResultObject<CancelAccountTipsRes>> call = accountApi.cancelAccount(map, cancelReq);
        call.enqueue(new ApiCallback<MBaseResultObject<CancelAccountTipsRes>>(this,call,cancelReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<CancelAccountTipsRes>> response) {
                // Only the wrapped CancelAccountTipsRes is passed on, not the envelope around it.
                return response.body().obj;
            }
            @Override
            public int getFailureWhat(int what, String msg) {
                // A message exactly equal to "12020117" gets 5006; any other failure, including a
                // null message, gets 5001.
                if ("12020117".equals(msg)) return 5006;
                return 5001;
            }
        });
    }

}
