/*
 * Declares the Retrofit calls for contract services: payment, doctor listing, appointment booking,
 * contract application, service-flow details, news and a string system parameter. Every method
 * posts to the same relative path with headers supplied by the caller. The request body and the
 * declared response type are therefore what set the calls apart.
 */
package lorletor.net.service;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.pay.SignPayReq;
import lorletor.net.req.service.ServiceReq;
import lorletor.net.req.service.SubmitServeReq;
import lorletor.net.res.service.ContractDocRecordVo;
import lorletor.net.res.service.ContractServeDocVo;
import lorletor.net.res.service.ContractServeFlowVo;
import lorletor.net.res.service.InformationNews;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:接口
 */
public interface ServiceApi {

    /**
     * pay takes a SignPayReq body and, like getAgreementParam, declares an untyped Object payload.
     */
    @POST("./")
    Call<MBaseResultObject<Object>> pay(@HeaderMap Map<String, String> map, @Body SignPayReq req);

    @POST("./")
    Call<MBaseResultObject<ContractServeDocVo>> listContractServeDocs(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    /**
     * applyServeAppoint is the only method here that takes a SubmitServeReq body.
     */
    @POST("./")
    Call<MBaseResultObject<String>> applyServeAppoint(@HeaderMap Map<String, String> map, @Body SubmitServeReq req);

    @POST("./")
    Call<MBaseResultObject<ContractDocRecordVo>> applyContractDoc(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    @POST("./")
    Call<MBaseResultObject<ContractServeFlowVo>> getServeFlow(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    @POST("./")
    Call<MBaseResultObject<InformationNews>> listNews(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    @POST("./")
    Call<MBaseResultObject<Object>> getAgreementParam(@HeaderMap Map<String, String> map, @Body ServiceReq req);

}
