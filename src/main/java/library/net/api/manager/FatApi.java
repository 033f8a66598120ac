/*
 * A single POST to the base URL. The body's service chooses the operation, and every reply is
 * parsed as GetFatRes.
 */
package library.net.api.manager;

import java.util.Map;

import dranodor.net.res.fat.GetFatRes;
import modulebase.net.req.MBaseReq;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 减重运动之旅：报名、签到、评论（请求体里的 service 决定操作）
 */
public interface FatApi {
    @POST("./")
    Call<GetFatRes> post(@HeaderMap Map<String, String> headers, @Body MBaseReq request);
}
