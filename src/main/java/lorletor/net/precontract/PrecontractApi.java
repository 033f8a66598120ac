/*
 * Declares the Retrofit calls for health-service appointments: listing, fetching and commenting.
 * Each one takes headers supplied by the caller and a PrecontractReq body.
 */
package lorletor.net.precontract;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.precontract.PrecontractReq;
import lorletor.net.res.precontract.ContractServeAppointVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:接口
 */
public interface PrecontractApi {

    /**
     * All three methods post to the same relative path, so on the wire they differ only by the
     * request body they send.
     */
    @POST("./")
    Call<MBaseResultObject<ContractServeAppointVo>> listServeAppoints(@HeaderMap Map<String, String> map, @Body PrecontractReq req);

    @POST("./")
    Call<MBaseResultObject<ContractServeAppointVo>> getServeAppoint(@HeaderMap Map<String, String> map, @Body PrecontractReq req);

    @POST("./")
    Call<MBaseResultObject<String>> commentServeAppoint(@HeaderMap Map<String, String> map, @Body PrecontractReq req);

}
