/*
 * Retrofit interface that posts a patient-list request body with the given headers to the base
 * URL; the body's service field selects the operation.
 */
package mmine.net.illpat.api;

import java.util.Map;

import mmine.net.req.IllPatReq;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface IllPatApi {
    /**
     * 就诊人列表
     */
    @POST("./")
    Call<MBaseResultObject<IllPatRes>> getIllPats(@HeaderMap Map<String, String> map, @Body IllPatReq req);
}
