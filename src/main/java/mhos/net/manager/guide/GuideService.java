package mhos.net.manager.guide;

import java.util.Map;

import mhos.net.req.guide.DeptsReq;
import mhos.net.req.guide.PartReq;
import mhos.net.req.guide.SymptomReq;
import mhos.net.req.guide.SymptommapDetailsReq;
import mhos.net.res.guide.PartsRes;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.guide.SymptomDetailsRes;
import mhos.net.res.guide.SymptomRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * ---导诊相关接口--
 */
public interface GuideService {

    //身体部位
    @POST("./")
    Call<MBaseResultObject<PartsRes>> queryParts(@HeaderMap Map<String, String> maps,
                                                 @Body PartReq req);

    //部位下的症状
    @POST("./")
    Call<MBaseResultObject<SymptomRes>> querySymptoms(@HeaderMap Map<String, String> maps,
                                                      @Body SymptomReq req);

    //伴随症状
    @POST("./")
    Call<MBaseResultObject<SymptomDetailsRes>> querySymptomDetails(@HeaderMap Map<String, String> maps,
                                                                   @Body SymptommapDetailsReq req);

    //推荐科室
    @POST("./")
    Call<MBaseResultObject<SymptomDeptRes>> queryDepts(@HeaderMap Map<String, String> maps,
                                                       @Body DeptsReq req);
}
