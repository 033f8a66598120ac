/*
 * Declares the Retrofit call that posts an address request, with the given headers, to the base
 * URL path and returns a result that wraps address data.
 */
package lorrizo.net.address;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import lorrizo.net.req.express.ExpressAddrReq;
import lorrizo.net.res.express.ExpressAddrRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ExpressAddrApi {

    @POST("./")
    Call<MBaseResultObject<ExpressAddrRes>> postExpressAddr(@HeaderMap Map<String, String> headerMap,
                                                            @Body ExpressAddrReq request);
}
