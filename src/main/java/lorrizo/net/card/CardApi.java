/*
 * Declares two Retrofit calls that post to the base path with caller-supplied headers. One binds a
 * card and returns a wrapped Hzxx. The other queries cards and returns CardFindRes directly,
 * without the wrapper.
 */
package lorrizo.net.card;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import lorrizo.net.req.hos.CardBoundReq;
import lorrizo.net.req.hos.CardFindReq;
import lorrizo.net.res.hos.CardFindRes;
import lorrizo.net.res.hos.Hzxx;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 就诊人卡号相关接口
 */

public interface CardApi {

    @POST("./")
    Call<MBaseResultObject<Hzxx>> postCardBind(@HeaderMap Map<String, String> headerMap,
                                               @Body CardBoundReq request);

    @POST("./")
    Call<CardFindRes> postCardFind(@HeaderMap Map<String, String> headerMap,
                                   @Body CardFindReq request);
}
