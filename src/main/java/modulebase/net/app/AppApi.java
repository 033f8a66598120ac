/*
 * Retrofit interface for two app calls, each a POST to the base URL itself ("./") with
 * caller-supplied headers and a JSON body; statistics returns a bare MBaseResult, while update
 * checking wraps an AppRes.
 */
package modulebase.net.app;

import java.util.Map;

import modulebase.net.req.app.AppStatisticsReq;
import modulebase.net.req.app.AppUpdateReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.app.AppRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface AppApi {
    //app 统计事件上报
    @POST("./")
    Call<MBaseResult> reportStatistics(@HeaderMap Map<String, String> headerMap, @Body AppStatisticsReq data);

    //app更新
    @POST("./")
    Call<MBaseResultObject<AppRes>> checkUpdate(@HeaderMap Map<String, String> headerMap, @Body AppUpdateReq data);

}
