/*
 * Declares the Retrofit endpoints for contract documents. Each one posts to the base URL itself
 * ("./"), so the server action is picked only by the service field of the ContractReq body, which
 * the call classes set.
 */
package lorletor.net.contract;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.contract.ContractReq;
import lorletor.net.res.service.ContractDocRecordVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ContractApi {
    @POST("./")
    Call<MBaseResultObject<ContractDocRecordVo>> listDocs(@HeaderMap Map<String, String> headers, @Body ContractReq request);

    @POST("./")
    Call<MBaseResultObject<ContractDocRecordVo>> docInfo(@HeaderMap Map<String, String> headers, @Body ContractReq request);

    @POST("./")
    Call<MBaseResultObject<Object>> updateStatus(@HeaderMap Map<String, String> headers, @Body ContractReq request);
}
