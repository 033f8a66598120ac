/*
 * Declares one Retrofit call that posts form-encoded fields to the base URL itself, with
 * caller-supplied headers, and returns the parsed guidance response.
 */
package dranodor.net.guidance;

import java.util.Map;

import dranodor.net.res.guidance.GuidanceResponseBean;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface GuidanceService {
    @FormUrlEncoded
    @POST("./")
    Call<GuidanceResponseBean> fetchGuidance(@HeaderMap Map<String,String> head, @FieldMap Map<String,String> map);
    
}
