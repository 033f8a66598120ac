package dranodor.net.knowledge;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.knowledge.DocKnowPlteDetailsReq;
import dranodor.net.req.knowledge.KnowDetailsReq;
import dranodor.net.req.knowledge.KnowSearchReq;
import dranodor.net.req.knowledge.KnowledgeMarkReq;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.net.res.know.DocKnowRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 医生知道：都发到基地址，由 service 区分
 */
public interface KnowledgeApi {

    /*按医生、板块或推荐的语音列表*/
    @POST("./")
    Call<MBaseResultObject<DocKnowRes>> getKnowPlateDetails(@HeaderMap Map<String, String> map, @Body DocKnowPlteDetailsReq req);

    /*板块列表*/
    @POST("./")
    Call<MBaseResultObject<DocKnowPlateRes>> getKnowPlateList(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    /*语音详情*/
    @POST("./")
    Call<MBaseResultObject<DocKnowRes>> getKnowDetails(@HeaderMap Map<String, String> map, @Body KnowDetailsReq req);

    /*点赞、阅读数*/
    @POST("./")
    Call<MBaseResult> markKnowledge(@HeaderMap Map<String, String> map, @Body KnowledgeMarkReq req);

    /*搜索*/
    @POST("./")
    Call<MBaseResultObject<DocKnowRes>> searchKnows(@HeaderMap Map<String, String> map, @Body KnowSearchReq req);
}
