/*
 * Retrofit endpoints for the help and captcha calls. Every method POSTs to the base URL itself
 * with caller headers and a JSON body. Since the path is the same for all of them, the service
 * field set in each request body is what tells the actions apart. Every reply is wrapped in
 * MBaseResultObject.
 */
package maccount.net.help;

import java.util.Map;

import maccount.net.req.help.CodeImageReq;
import maccount.net.req.help.HelpDetailsReq;
import maccount.net.req.help.HelpReq;
import maccount.net.req.help.VarifyCodeImageReq;
import maccount.net.res.help.CodeImageRes;
import maccount.net.res.help.HelpDetailsRes;
import maccount.net.res.help.HelpRes;
import maccount.net.res.help.VarifyCodeImageRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HelpService {
    //获取帮助列表
    @POST("./")
    Call<MBaseResultObject<HelpRes>> getHelpList(@HeaderMap Map<String, String> headers, @Body HelpReq body);
    //获取帮助详情
    @POST("./")
    Call<MBaseResultObject<HelpDetailsRes>> getHelpDetails(@HeaderMap Map<String, String> headers, @Body HelpDetailsReq body);

    // 获取短信验证码：图形验证码
    @POST("./")
    Call<MBaseResultObject<CodeImageRes>> getCodeImage(@HeaderMap Map<String, String> headers, @Body CodeImageReq body);

    // 校验：图形结果
    @POST("./")
    Call<MBaseResultObject<VarifyCodeImageRes>> verifyCodeImage(@HeaderMap Map<String, String> headers, @Body VarifyCodeImageReq body);
}
