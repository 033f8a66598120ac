/*
 * Builds and sends captcha requests over one shared CodeRestReq. The request* methods fill it for
 * sending a code and pick the service string from phoneType, while verifyCaptcha rewrites the same
 * object to check a code. sendRequest posts whatever the object holds through
 * CodeApi.requestCaptcha, so it must be filled before the base class sends it. Success yields the
 * CaptchaVo body object with what 600, and failure yields 601 or 602.
 */
package modulebase.net.code;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.req.code.CodeRestReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.CaptchaVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 验证码
 */
public class CaptchaRequester extends BaseRequest {

    /**
     * This field is public and is kept between calls. Fields set on it before initRequest
     * survive, and values left from an earlier request carry over unless they are overwritten.
     */
    public CodeRestReq request;


    public CaptchaRequester(HttpConfig config) {
        super(config);
    }


    @Override
    protected void initRequest() {
        // The request is only created when missing, so one built by verifyCaptcha or assigned to
        // the public field is reused rather than replaced.
        if (null == request) {
            request = new CodeRestReq();
        }
        setRequest(request);
    }

    /**
     * 请求验证码
     *
     * @param phoneType : 使用验证码的类型
     *                  注册 1
     *                  语音验证码 11
     *                  找回密码 2
     *                  登录 3
     *                  忘记密码 4
     *                  修改绑定手机 5
     *                  修改手机 6
     *                  添加其他就诊人 7
     *                  修改其他就诊人手机号 8
     */
    public void requestCaptcha(String phoneNo, String phoneType) {
        // Sends with isTokenNull false, no commpatId and an empty commpatIdcard. The other public
        // variants differ only in which of these values they let the caller supply.
        fillCaptchaRequest(phoneNo, false, phoneType, null, "");
    }

    public void requestCaptchaFor(String phoneNo, boolean isTokenNull, String phoneType) {
        fillCaptchaRequest(phoneNo, isTokenNull, phoneType, null, "");
    }
    /**
     * 请求验证码
     *
     * @param phoneType : 使用验证码的类型
     *                  注册 1
     *                  语音验证码 11
     *                  找回密码 2
     *                  登录 3
     *                  忘记密码 4
     *                  修改绑定手机 5
     *                  修改手机 6
     *                  添加其他就诊人 7
     *                  修改其他就诊人手机号 8
     */
    public void requestCaptchaFull(String phoneNo, boolean isTokenNull, String phoneType, String commpatId, String commpatIdcard) {
        fillCaptchaRequest(phoneNo, isTokenNull, phoneType, commpatId, commpatIdcard);
    }

    public void requestCaptchaWithId(String phoneNo, boolean isTokenNull, String phoneType, String commpatId) {
        fillCaptchaRequest(phoneNo, isTokenNull, phoneType, commpatId, "");
    }

    /**
     * The request must already exist, so initRequest or verifyCaptcha has to run first.
     * phoneType must not be null. A code that is not listed leaves service as it was.
     */
    private void fillCaptchaRequest(String phoneNo, boolean isTokenNull, String phoneType, String commpatId, String commpatIdcard) {

        // All four fields are written on every call, so a null commpatId here clears a value left
        // by an earlier full request, while cid and captcha stay untouched.
        request.isTokenNull = isTokenNull;
        request.mobile = phoneNo;
        request.commpatId = commpatId;
        request.commpatIdcard = commpatIdcard;

        // Each check is a separate exact string match, so at most one of them hits. For example
        // "2" sets the nethos.system password reset service, while "02" matches nothing.
        if (phoneType.equals("1")) {
            request.service = "smarthos.captcha.pat.register";
        }
        if (phoneType.equals("11")) {
            request.service = "smarthos.captcha.voice.sms.get";
        }
        if (phoneType.equals("2")) {
            request.service = "nethos.system.captcha.pat.password.reset";
        }
        if (phoneType.equals("3")) {
            request.service = "smarthos.captcha.pat.login";
        }
        if (phoneType.equals("4")) {
            request.service = "smarthos.captcha.pat.password.reset";
        }
        // Codes 5 and 6 both map to the same mobile modify service.
        if (phoneType.equals("5")) {
            request.service = "smarthos.captcha.pat.mobile.modify";
        }
        if (phoneType.equals("6")) {
            request.service = "smarthos.captcha.pat.mobile.modify";
        }
        //添加其他就诊人验证：
        if (phoneType.equals("7")) {
            request.service = "smarthos.captcha.commpat.add";
        }
        //修改其他就诊人手机号验证：
        if (phoneType.equals("8")) {
            request.service = "smarthos.captcha.commpat.mobile.modify";
        }
    }

    /**
     * 校验验证码
     */
    public void verifyCaptcha(String code, String cid) {
        if (null == request) {
            request = new CodeRestReq();
        }
        // mobile and isTokenNull from an earlier send are reset here, but commpatId and
        // commpatIdcard are not, so their old values are posted again with the check.
        request.mobile = null;
        request.service = "smarthos.captcha.check";
        request.isTokenNull = false;
        request.cid = cid;
        request.captcha = code;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, final String tag) {
        final Call<MBaseResultObject<CaptchaVo>> call =
                retrofit.create(CodeApi.class).requestCaptcha(getHeaders(), request);
        // This callback also receives the call and tag, which the agreement and comment requesters
        // do not pass.
        call.enqueue(new ApiCallback<MBaseResultObject<CaptchaVo>>(this, call, request, tag) {
            @Override
            public int getFailureWhat(int code, String msg) {
                // The failure what depends only on msg. Exactly "12020117" gives 602, and anything
                // else, including null, gives 601. The code argument is ignored.
                if("12020117".equals(msg)){
                    return 602;
                }
                return 601;
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<CaptchaVo>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // Returns 600 directly instead of passing it to the base implementation as
                // AgreementRequester does.
                return 600;
            }
        });
    }

}
