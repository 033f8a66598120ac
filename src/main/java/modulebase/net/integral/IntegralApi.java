/*
 * Retrofit interface for updating points. It posts an MBaseIntegralUpdateReq to the relative path
 * "./" with the given headers and gets the result back as a string inside MBaseResultObject.
 */
package modulebase.net.integral;

import java.util.Map;

import modulebase.net.req.integral.MBaseIntegralUpdateReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface IntegralApi {
    /**
     * 积分更新
     */
    @POST("./")
    Call<MBaseResultObject<String>> requestIntegralUpdate(@HeaderMap Map<String, String> map, @Body MBaseIntegralUpdateReq request);
}
