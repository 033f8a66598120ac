/*
 * Retrofit interface whose four calls all POST to the same relative path "./" with caller-supplied
 * headers and a JSON body. Which operation runs is therefore determined by the body each request
 * class builds, not by the URL.
 */
package dranodor.net.advice;

import java.util.Map;

import modulebase.net.req.MBaseReq;

import dranodor.net.req.advice.SubmitAdviceReq;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.advice.AdviceListRes;
import dranodor.net.res.advice.GetAdviceTypeRes;
import dranodor.net.res.advice.RegisterTipsRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface AdviceApi {

    @POST("./")
    Call<GetAdviceTypeRes> getAdviceTypes(@HeaderMap Map<String, String> fields, @Body MBaseReq baseReq);

    @POST("./")
    Call<AdviceListRes> submitAdvice(@HeaderMap Map<String, String> fields, @Body SubmitAdviceReq req);

    @POST("./")
    Call<AdviceListRes> getAnswerList(@HeaderMap Map<String, String> fields, @Body GetOrderListReq req);

    /**
     * Reuses SubmitAdviceReq as its body type, the same as submitAdvice.
     */
    @POST("./")
    Call<RegisterTipsRes> registerTips(@HeaderMap Map<String, String> fields, @Body SubmitAdviceReq req);
}
