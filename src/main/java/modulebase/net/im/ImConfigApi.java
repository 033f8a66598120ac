/*
 * Retrofit interface for the IM account configuration query. It posts a GetImUserConfigReq as the
 * body to the relative path "./" with the given headers and returns a GetImConfigRes in
 * MBaseResultObject.
 */
package modulebase.net.im;

import java.util.Map;

import modulebase.net.req.im.GetImUserConfigReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.im.GetImConfigRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 查询im账号配置
 */
public interface ImConfigApi {

    @POST("./")
    Call<MBaseResultObject<GetImConfigRes>> requestImConfig(@HeaderMap Map<String, String> map, @Body GetImUserConfigReq req);

}
