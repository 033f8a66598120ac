/*
 * Declares the Retrofit calls for consultations. Each sends a header map and a request object as
 * the POST body and gets the reply wrapped in MBaseResultObject. Every method posts to the same
 * relative path ./, so the URL never tells the calls apart; the task classes set a service string
 * on each body.
 */
package dranodor.net.consult;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.consult.ConsultAddVideoReq;
import dranodor.net.req.consult.ConsultAllListReq;
import dranodor.net.req.consult.ConsultIssueReq;
import dranodor.net.req.consult.ConsultNohandleCountReq;
import dranodor.net.req.consult.GetConsultListReq;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.net.res.consult1.ConsultNoHandleCount;
import dranodor.net.res.consult1.DeptsConsultRes;
import dranodor.net.res.consult1.GetNurseGoodsRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 会诊相关接口
 */

public interface ConsultApi {

    /**
     * Uses ConsultAddVideoReq as its body type, as postPhoneIssue and fetchNurseServiceTypes also
     * do; the three differ in the service value their tasks set.
     */
    @POST("./")
    Call<MBaseResultObject<DeptsConsultRes>> postVideoIssue(@HeaderMap Map<String, String> headers, @Body ConsultAddVideoReq request);

    //获取全部会诊列表
    @POST("./")
    Call<MBaseResultObject<ConsultInfoDTO>> fetchAllList(@HeaderMap Map<String, String> headers, @Body ConsultAllListReq req);

    /**
     * Both the platform and the one-to-one picture issues go through this one method, and
     * ConsultIssueTask chooses the service string.
     */
    @POST("./")
    Call<MBaseResultObject<DeptsConsultRes>> postPicIssue(@HeaderMap Map<String, String> headers, @Body ConsultIssueReq req);

    /**
     * 获取待办数量
     */
    @POST("./")
    Call<MBaseResultObject<ConsultNoHandleCount>> fetchNoHandleCount(@HeaderMap Map<String, String> headers, @Body ConsultNohandleCountReq req);

    /**
     * 获取我的会诊列表
     */
    @POST("./")
    Call<MBaseResultObject<ConsultInfoDTO>> fetchMyList(@HeaderMap Map<String, String> headers, @Body GetConsultListReq req);

    @POST("./")
    Call<MBaseResultObject<DeptsConsultRes>> postPhoneIssue(@HeaderMap Map<String, String> headers, @Body ConsultAddVideoReq request);

    /**
     * 获取护士服务类型
     */
    @POST("./")
    Call<MBaseResultObject<GetNurseGoodsRes>> fetchNurseServiceTypes(@HeaderMap Map<String, String> headers, @Body ConsultAddVideoReq request);
}
