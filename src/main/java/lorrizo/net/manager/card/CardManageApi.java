package lorrizo.net.manager.card;

import java.util.Map;

import mhos.net.res.registered.YyghYyxx;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 就诊人、医院账号管理接口
 */
public interface CardManageApi {

    /**
     * 就诊人列表、添加、修改、删除
     */
    @POST("./")
    Call<MBaseResultObject<IllPatRes>> postPat(@HeaderMap Map<String, String> headerMap,
                                               @Body MBaseReq request);

    /**
     * 绑定的医院账号、医院列表、注销医院账号
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyxx>> postHos(@HeaderMap Map<String, String> headerMap,
                                              @Body MBaseReq request);
}
