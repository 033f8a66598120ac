/*
 * Retrofit interface for the deduction call. It posts a DeductionReq as the body to the relative
 * path "./" with the given headers and returns a DeductionRes wrapped in MBaseResultObject.
 */
package modulebase.net.deduction;

import java.util.Map;

import modulebase.net.req.deduction.DeductionReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.deduction.DeductionRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DeductionApi {

    @POST("./")
    Call<MBaseResultObject<DeductionRes>> requestDeduction(@HeaderMap Map<String, String> map, @Body DeductionReq req);
}
