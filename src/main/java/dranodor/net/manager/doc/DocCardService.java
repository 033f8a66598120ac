/*
 * Declares three Retrofit calls that each post a DocCardReq to the base URL. The request's service
 * field picks the operation, and the methods differ only in the response they decode.
 */
package dranodor.net.manager.doc;

import java.util.Map;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import dranodor.net.req.doc.DocCardReq;
import dranodor.net.res.card.DocCardRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 医生名片和关注，都发到基地址，由 service 区分
 */
public interface DocCardService {

    /**
     * Used by both DocCardApi and DocCardLoader with different service names.
     */
    @POST("./")
    Call<MBaseResultObject<DocCardRes>> getCard(@HeaderMap Map<String, String> map, @Body DocCardReq req);

    /**
     * Returns only the base result, with no payload.
     */
    @POST("./")
    Call<MBaseResult> follow(@HeaderMap Map<String, String> map, @Body DocCardReq req);

    /**
     * Decoded as a list of DocRes; used by FollowDocsRequest.
     */
    @POST("./")
    Call<MBaseResultObject<DocRes>> followList(@HeaderMap Map<String, String> map, @Body DocCardReq req);
}
