/*
 * Retrofit interface for the code module's three calls: captcha, agreement and common
 * configuration. Each one posts its request object as the body to the same relative path "./" with
 * the headers in the caller's map, so the calls differ only in body and result types. The
 * configuration call returns its value as a plain string.
 */
package modulebase.net.code;

import java.util.Map;

import modulebase.net.req.code.CodeRestReq;
import modulebase.net.req.code.SysAgreementReq;
import modulebase.net.req.code.SysCommentReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.CaptchaVo;
import modulebase.net.res.code.SysNews;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CodeApi {
    /**
     * 获取验证码
     */
    @POST("./")
    Call<MBaseResultObject<CaptchaVo>> requestCaptcha(@HeaderMap Map<String, String> map, @Body CodeRestReq req);

    /**
     * 获取协议
     */
    @POST("./")
    Call<MBaseResultObject<SysNews>> requestAgreement(@HeaderMap Map<String, String> map, @Body SysAgreementReq req);

    /**
     * 获取公共配置
     */
    @POST("./")
    Call<MBaseResultObject<String>> requestComment(@HeaderMap Map<String, String> map, @Body SysCommentReq req);

}
