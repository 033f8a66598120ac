/*
 * Retrofit service for the set-default call: one POST to the base URL itself ("./"), sending the
 * caller's headers and the request object as body, and returning the common result wrapper around
 * UpdateSelfRes.
 */
package modulebase.net.api.updatedefault;

import java.util.Map;

import modulebase.net.req.updateSelfRecod.MAccountPatUpdateIsDefaultReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.updateSelfRecod.UpdateSelfRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface UpdateDefaultApi {
    @POST("./")
    Call<MBaseResultObject<UpdateSelfRes>> updateDefault(
            @HeaderMap Map<String, String> header,
            @Body MAccountPatUpdateIsDefaultReq req
    );
}
