/*
 * Fetches the graphical captcha shown before an SMS code is sent. requestCodeImage puts the
 * service name and phone number into the body that initRequest created. sendRequest then posts
 * that body through HelpService and reports the response's obj to listeners under success code
 * 8002.
 */
package maccount.net.help;

import maccount.net.req.help.CodeImageReq;
import maccount.net.res.help.CodeImageRes;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：获取短信验证码：图形验证码
 */

public class CodeImageRequest extends BaseRequest {
    private CodeImageReq request;

    public CodeImageRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new CodeImageReq();
        setRequest(request);
    }

    /**
     * Must run after initRequest has created the body and before sending; it only fills in fields
     * and sends nothing itself.
     */
    public void requestCodeImage(String patMobile) {
        request.service = "smarthos.captcha.pat.code.new.register";
        request.patMobile = patMobile;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        HelpService helpService = retrofit.create(HelpService.class);
        Call<MBaseResultObject<CodeImageRes>> serviceCall = helpService.getCodeImage(getHeaders(), request);
        serviceCall.enqueue(new ApiCallback<MBaseResultObject<CodeImageRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<CodeImageRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // The incoming what is ignored, so listeners always see 8002 when this request
                // succeeds.
                return super.getSuccessWhat(8002);
            }
        });
    }
}
