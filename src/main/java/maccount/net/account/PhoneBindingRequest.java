/*
 * Changes the account's phone number; the body carries a cid and captcha pair for the old number
 * and another for the new one. initRequest creates or reuses the body, and setBindingParams fills
 * both pairs and patMobile. sendRequest posts it through AccountApi.bindPhone, and the outcome is
 * reported under fixed success and failure codes.
 */
package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.PhoneBindingReq;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResult;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

//更换手机号
public class PhoneBindingRequest extends BaseRequest {

    private PhoneBindingReq request;

    public PhoneBindingRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if(request==null)  request = new PhoneBindingReq();
        setRequest(request);
    }

    /**
     * The old and the new phone each need a cid and a captcha. Call only after initRequest.
     */
    public void setBindingParams(String oldCid, String pcode, String newCid, String newPcode, String patMobile) {
        // oldCid and pcode fill cid and captcha, while newCid and newPcode fill newCid and
        // newCaptcha, so each code travels with its own id.
        request.cid=oldCid;
        request.captcha=pcode;
        request.newCid=newCid;
        request.newCaptcha=newPcode;
        request.patMobile=patMobile;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        AccountApi accountApi = retrofit.create(AccountApi.class);
        Map<String, String> map = getHeaders();
        Call<MBaseResult> call = accountApi.bindPhone(map, request);
        // This callback also receives tag, unlike the other account requests.
        call.enqueue(new ApiCallback<MBaseResult>(this,call,request,tag) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                // Only delegates, since MBaseResult carries no payload.
                return super.parseResponse(response);
            }
            @Override
            public int getSuccessWhat(int what) {
                // Success always maps to 30101 and failure to 30112.
                return 30101;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 30112;
            }
        });
    }

}
