/*
 * Retrofit declaration of the account calls: every method POSTs to the same relative path "./",
 * with caller-built headers and a request body. The request classes choose the server operation by
 * setting the body's service field, so this one path serves login, register, user info, logout, ID
 * card, password, phone and cancellation. Each call returns either a plain MBaseResult or an
 * MBaseResultObject that wraps the payload type.
 */
package maccount.net.account;

import java.util.Map;

import maccount.net.req.account.MAccontCancelReq;
import maccount.net.req.account.MAccontLoginBeanReq;
import maccount.net.req.account.MAccountPatEditIdCardReq;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.req.account.PhoneBindingReq;
import maccount.net.req.account.UpdatePasswordReq;
import maccount.net.req.account.UserInfoGetReq;
import maccount.net.req.account.UserOutLoginReq;
import maccount.net.res.user.CancelAccountTipsRes;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * AccountCancelRequest and DeactivationReminderRequest both send through cancelAccount and differ
 * in the service string they put on the body.
 */
public interface AccountApi {

    //登录
    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> login(@HeaderMap Map<String, String> headerMap, @Body MAccontLoginBeanReq loginReq);

    //注册
    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> register(@HeaderMap Map<String, String> headerMap, @Body MAccountRegisterReq registerReq);

    //获取用户信息
    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> getUserInfo(@HeaderMap Map<String, String> headerMap, @Body UserInfoGetReq userInfoGetReq);

    //退出登录
    @POST("./")
    Call<MBaseResult> logout(@HeaderMap Map<String, String> headerMap, @Body UserOutLoginReq userOutLoginReq);

    //完善身份证
    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> editIdCard(@HeaderMap Map<String, String> headerMap, @Body MAccountPatEditIdCardReq userPatEditIdCardReq);

    //更改登录密码
    @POST("./")
    Call<MBaseResultObject<String>> updatePassword(@HeaderMap Map<String, String> headerMap, @Body UpdatePasswordReq req);

    //更换手机号
    @POST("./")
    Call<MBaseResult> bindPhone(@HeaderMap Map<String, String> headerMap, @Body PhoneBindingReq req);

    //注销账号 校验
    @POST("./")
    Call<MBaseResultObject<CancelAccountTipsRes>> cancelAccount(@HeaderMap Map<String, String> headerMap, @Body MAccontCancelReq cancelReq);

}
