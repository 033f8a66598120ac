/*
 * Retrofit contract for the tips requests. Both methods POST a JSON body with caller-built headers
 * to the base URL itself; they differ only in body and reply type.
 */
package modulebase.net.tips;

import java.util.Map;

import modulebase.net.req.tips.CardBindReq;
import modulebase.net.req.tips.PayZeroReq;
import modulebase.net.res.tips.BindRes;
import modulebase.net.res.tips.TipsRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface TipsApi {

    @POST("./")
    Call<TipsRes> payZero(@HeaderMap Map<String,String> mapHeader, @Body PayZeroReq payZeroRequest);

    @POST("./")
    Call<BindRes> bindCard(@HeaderMap Map<String,String> mapHeader, @Body CardBindReq cardRequest);
}
