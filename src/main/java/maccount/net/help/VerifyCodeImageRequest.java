/*
 * Checks the user's answer to the graphical captcha. verify fills the body from initRequest with
 * the phone number, business id and calculated answer. sendRequest posts it through HelpService
 * and reports 8003 on success or 8004 on failure, passing the server's error text along, so a
 * listener can tell this check apart from other requests.
 */
package maccount.net.help;

import maccount.net.req.help.VarifyCodeImageReq;
import maccount.net.res.help.VarifyCodeImageRes;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：校验图形验证码结果
 */

public class VerifyCodeImageRequest extends BaseRequest {
    private VarifyCodeImageReq request;

    public VerifyCodeImageRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request =new VarifyCodeImageReq();
        setRequest(request);
    }

    /**
     * Only fills in the body; nothing is sent until the base class's send path runs.
     */
    public void verify(String patMobile,String businessId,String calculationResult) {
        request.service="smarthos.captcha.pat.graphical.code.check";
        request.patMobile=patMobile;
        request.businessId=businessId;
        request.calculationResult=calculationResult;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        HelpService helpService= retrofit.create(HelpService.class);
        Call<MBaseResultObject<VarifyCodeImageRes>> serviceCall=helpService.verifyCodeImage(getHeaders(), request);
        serviceCall.enqueue(new ApiCallback<MBaseResultObject<VarifyCodeImageRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<VarifyCodeImageRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(8003);
            }

            @Override
            public int getFailureWhat(int what, String errorInfo) {
                // errorInfo is forwarded unchanged; only the event code is replaced, with 8004.
                return super.getFailureWhat(8004, errorInfo);
            }
        });
    }
}
