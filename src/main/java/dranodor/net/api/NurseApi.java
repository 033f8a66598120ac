/*
 * Declares the Retrofit calls used by the request classes in this package. Every method posts to
 * the same relative path "./", resolved against the base URL the Retrofit instance was built with.
 * Only the body sets the operation on the server, through the service name the request classes put
 * in it. Each method fixes which request type is serialized and which response type the reply is
 * parsed into, so a service name must be paired with the method whose response type matches its
 * reply. Headers come in as a map per call.
 */
package dranodor.net.api;

import java.util.Map;

import dranodor.net.req.nurse2.AddJudgeReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.req.nurse2.ApplyRefundReq;
import dranodor.net.req.nurse2.GetOrderDetailsReq;
import dranodor.net.req.nurse2.GetRefundTipsReq;
import dranodor.net.req.nurse2.GetRewardListReq;
import dranodor.net.req.nurse2.RequirementToOrderReq;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse2.ApplyRefundRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.net.res.nurse2.GetOrderDetailsRes2;
import dranodor.net.res.nurse2.GetOrderDetailsRes2_2;
import dranodor.net.res.nurse2.GetRebackTipsRes;
import dranodor.net.res.nurse2.GetRefundTipsRes;
import dranodor.net.res.nurse2.GetRequirementCountRes;
import dranodor.net.res.nurse2.GetRequirementCouponListRes;
import dranodor.net.res.nurse2.GetRequirementListRes;
import dranodor.net.res.nurse2.GetRewardListRes;
import dranodor.net.res.nurse2.JudgeTagsRes2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface NurseApi {

    /**
     * Shared by adding, service-editing, base-editing and deleting of demand and organization
     * records. All of them send AddRequirementReq and read a DiseaseRes.
     */
    @POST("./")
    Call<DiseaseRes> submitRequirement(@HeaderMap Map<String, String> header,
                                       @Body AddRequirementReq request);

    @POST("./")
    Call<ApplyRefundRes> applyRefund(@HeaderMap Map<String, String> header,
                                       @Body ApplyRefundReq request);

    /**
     * Same request type as getOrderDetailsV2, but parsed into GetOrderDetailsRes2. OrderMainLoader
     * calls this one, and OrderDetailLoader calls the V2 method.
     */
    @POST("./")
    Call<GetOrderDetailsRes2> getOrderDetails(@HeaderMap Map<String, String> header,
                                     @Body GetOrderDetailsReq request);

    @POST("./")
    Call<GetRefundTipsRes> getRefundTips(@HeaderMap Map<String, String> header,
                                              @Body GetRefundTipsReq request);

    @POST("./")
    Call<GetRewardListRes> getRewardList(@HeaderMap Map<String, String> header,
                                         @Body GetRewardListReq request);

    /**
     * Returns the same DiseaseRes type as submitRequirement, but takes its own request type.
     */
    @POST("./")
    Call<DiseaseRes> requirementToOrder(@HeaderMap Map<String, String> header,
                                                 @Body RequirementToOrderReq request);
    /**
     * This and the methods after it reuse AddRequirementReq as the body even for reads. Only the
     * service name put into it by the caller distinguishes them.
     */
    @POST("./")
    Call<JudgeTagsRes2> getJudgeTags(@HeaderMap Map<String, String> header,
                                     @Body AddRequirementReq request);

    @POST("./")
    Call<DiseaseRes> submitJudge(@HeaderMap Map<String, String> header,
                                 @Body AddJudgeReq request);

    /**
     * Parses into GetOrderDetailsRes2_2. Swapping this with getOrderDetails would change the type
     * callers receive and must cast to.
     */
    @POST("./")
    Call<GetOrderDetailsRes2_2> getOrderDetailsV2(@HeaderMap Map<String, String> header,
                                                  @Body GetOrderDetailsReq request);

    @POST("./")
    Call<GetRebackTipsRes> getRebackTips(@HeaderMap Map<String, String> header,
                                         @Body AddRequirementReq request);

    /**
     * Used by DiscountInfoLoader, whose callers cast the result to GetRequirementCouponListRes.
     */
    @POST("./")
    Call<GetRequirementCouponListRes> getRequirementCoupons(@HeaderMap Map<String, String> header,
                                                            @Body AddRequirementReq request);

    @POST("./")
    Call<GetRequirementCountRes> getRequirementCount(@HeaderMap Map<String, String> header,
                                                     @Body AddRequirementReq request);

    @POST("./")
    Call<GetRequirementListRes> getRequirementList(@HeaderMap Map<String, String> header,
                                                   @Body AddRequirementReq request);
    /**
     * Used by OrderListLoader, and its response type GetNurseOrderListRes is what that loader's
     * callers must cast to.
     */
    @POST("./")
    Call<GetNurseOrderListRes> getNurseOrderList(@HeaderMap Map<String, String> header,
                                                   @Body AddRequirementReq request);

}
