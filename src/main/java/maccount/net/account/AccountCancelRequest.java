/*
 * Sends the account cancellation request with a computed signature. initRequest creates the body
 * and sets its service, and setLoginUserId then fills the user id. sendRequest builds
 * cancelAccountPwd from body fields and the current time and enqueues the body through
 * AccountApi.cancelAccount. Success and failure are reported under fixed codes.
 */
package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.MAccontCancelReq;
import maccount.net.res.user.CancelAccountTipsRes;

import com.library.baseui.util.date.DateUtil;
import modulebase.common.utils.SignUtils;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AccountCancelRequest extends BaseRequest {

    /**
     * Created in initRequest and reused on later sends, so fields set earlier stay on it.
     */
    private MAccontCancelReq cancelReq;

    public AccountCancelRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if (cancelReq == null) {
            cancelReq = new MAccontCancelReq();
        }
        cancelReq.service = "smarthos.user.pat.account.cancel";
        setRequest(cancelReq);
    }

    /**
     * Call only after initRequest, because cancelReq is created there.
     */
    public void setLoginUserId(String loginUserId) {
        cancelReq.loginUserId = loginUserId;
    }

    // 签名由请求字段和当前时间拼接后生成
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        AccountApi accountApi = retrofit.create(AccountApi.class);
        Map<String, String> map = getHeaders();
        String random = cancelReq.random;
        String datetime = DateUtil.getCurrentTime();
        String phone_end4 = datetime.substring(0, 4);
        String timestamp_end4 = datetime.substring(5, 7);
        // The suffix is characters 5 and 6 of the time string, then random, then its first four
        // characters: for a time string "ABCDEFGH" and random "r1" it becomes "FGr1ABCD". A time
        // string shorter than 7 characters makes substring throw StringIndexOutOfBoundsException.
        timestamp_end4 += random;
        timestamp_end4 += phone_end4;
        // Fields are joined with fixed separators and upper-cased before signing, so a null field
        // enters the signed text as "NULL".
        String md5 = (cancelReq.spid + ":" + cancelReq.loginUserId + "-@" + cancelReq.token + "&" + cancelReq.source + "%" + timestamp_end4).toUpperCase();
        md5 = SignUtils.sign(md5);
        // The signature is stored on the body itself and is recomputed with a fresh time on every
        // send.
        cancelReq.cancelAccountPwd=md5;
        Call<MBaseResultObject<CancelAccountTipsRes>> call = accountApi.cancelAccount(map, cancelReq);
        call.enqueue(new ApiCallback<MBaseResultObject<CancelAccountTipsRes>>(this,call,cancelReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<CancelAccountTipsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // Success always maps to 5011 and every failure to 5016, whatever the original
                // what.
                return 5011;
            }
            @Override
            public int getFailureWhat(int what, String msg) {
                return 5016;
            }
        });
    }

}
