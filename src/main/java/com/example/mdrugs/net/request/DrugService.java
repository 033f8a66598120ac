/*
 * Retrofit interface for the drug module's server calls. Every method POSTs a JSON body to the
 * relative path "./", which Retrofit resolves to the base URL itself, so all operations reach one
 * endpoint and the server separates them by the request's service field set in each Api class's
 * initRequest. Each method also takes a header map that is sent as HTTP headers; callers pass
 * getHeaders(). The Api classes build an implementation with Retrofit.create and call enqueue on
 * the returned Call, which on Android delivers the reply to a Callback on the main thread.
 */
package com.example.mdrugs.net.request;

import com.example.mdrugs.net.req.AddRequirementReq;
import com.example.mdrugs.net.req.DrugAddToCenterReq;
import com.example.mdrugs.net.req.DrugBuyNowReq;
import com.example.mdrugs.net.req.DrugCenterDeleteDrugReq;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.req.DrugGetOrderListReq;
import com.example.mdrugs.net.req.DrugSaveEvaluateReq;
import com.example.mdrugs.net.req.DrugSearchListReq;
import com.example.mdrugs.net.req.DrugSelectedReq;
import com.example.mdrugs.net.req.DrugSubmitOrderReq;
import com.example.mdrugs.net.req.ExpressAddrsReq;
import com.example.mdrugs.net.req.GetTransportFeeReq;
import com.example.mdrugs.net.req.OrderReq;
import com.example.mdrugs.net.res.ConfirmOrderRes;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugAllEvaluationRes;
import com.example.mdrugs.net.res.DrugDetailsRes;
import com.example.mdrugs.net.res.DrugGetAllAmountRes;
import com.example.mdrugs.net.res.DrugGetOrderListRes;
import com.example.mdrugs.net.res.DrugKeySearchListRes;
import com.example.mdrugs.net.res.DrugQueryLogisticsRes;
import com.example.mdrugs.net.res.DrugSearchListRes;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
import com.example.mdrugs.net.res.DrugTypeListRes;
import com.example.mdrugs.net.res.ExpressAddrsRes;
import com.example.mdrugs.net.res.GetDrugOrderDetailsRes;
import com.example.mdrugs.net.res.GetInstitutionRes;
import com.example.mdrugs.net.res.GetTransportFeeRes;
import com.example.mdrugs.net.res.OrderPayAliRes;
import com.example.mdrugs.net.res.VarifyIdentificationNumberRes;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Request and reply types are shared across operations. DrugDetailsReq serves nine methods, among
 * them details, cart list, evaluation list, amount, order confirmation, order details, logistics,
 * order state change and ID verification. DrugAddToCenterRes is the reply for add, delete, select,
 * cart list and order state change, and ConfirmOrderRes for both buyNow and confirmOrder. Since
 * neither the URL nor the Java types tell these calls apart, a request object carrying another
 * method's service string reaches that other server operation, and its reply is still parsed into
 * this method's declared type. Only getExpressAddresses wraps its reply in MBaseResultObject.
 */
public interface DrugService {
    /**
     * 加入购物车
     */
    @POST("./")
    Call<DrugAddToCenterRes> addToCenter(@HeaderMap Map<String, String> headerMaps,
                                             @Body DrugAddToCenterReq request);

    /**
     * 从购物车删除药品
     */
    @POST("./")
    Call<DrugAddToCenterRes> deleteCenterDrug(@HeaderMap Map<String, String> headerMaps,
                                                               @Body DrugCenterDeleteDrugReq request);

    /**
     * 选择购物车药品
     */
    @POST("./")
    Call<DrugAddToCenterRes> selectDrugs(@HeaderMap Map<String, String> headerMaps,
                                                                  @Body DrugSelectedReq request);

    /**
     * 进行搜索
     */
    @POST("./")
    Call<DrugSearchListRes> searchDrugs(@HeaderMap Map<String, String> headerMaps,
                                                              @Body DrugSearchListReq request);

    /**
     * 获取药品详情
     */
    @POST("./")
    Call<DrugDetailsRes> getDrugDetails(@HeaderMap Map<String, String> headerMaps,
                                                                 @Body DrugDetailsReq requestValues);

    /**
     * 添加需求
     */
    @POST("./")
    Call<GetInstitutionRes> addRequirement(@HeaderMap Map<String, String> headerMaps,
                                             @Body AddRequirementReq request);
    /**
     * 保存评价
     */
    @POST("./")
    Call<DrugDetailsRes> saveEvaluate(@HeaderMap Map<String, String> headerMaps,
                                              @Body DrugSaveEvaluateReq request);
    /**
     * 获取所有药品种类
     */
    @POST("./")
    Call<DrugTypeListRes> getDrugTypeList(@HeaderMap Map<String, String> headerMaps,
                                                                     @Body MBaseReq request);

    /**
     * 搜索返回所有相关药品名称联想列表
     */
    @POST("./")
    Call<DrugKeySearchListRes> searchDrugKeywords(@HeaderMap Map<String, String> headerMaps,
                                                                   @Body DrugSearchListReq request);
    /**
     * 获取购物车药品列表
     */
    @POST("./")
    Call<DrugAddToCenterRes> getCartItems(@HeaderMap Map<String, String> headerMaps,
                                                              @Body DrugDetailsReq request);

    /**
     * 立即购买
     */
    @POST("./")
    Call<ConfirmOrderRes> buyNow(@HeaderMap Map<String, String> headerMaps,
                                                              @Body DrugBuyNowReq request);

    /**
     * 获取药品的所有评论列表
     */
    @POST("./")
    Call<DrugAllEvaluationRes> getEvaluationList(@HeaderMap Map<String, String> headerMaps,
                                        @Body DrugDetailsReq request);

    /**
     * 获取药品的合计金额
     */
    @POST("./")
    Call<DrugGetAllAmountRes> getAllAmount(@HeaderMap Map<String, String> headerMaps,
                                                                @Body DrugDetailsReq request);

    /**
     * 确认订单
     */
    @POST("./")
    Call<ConfirmOrderRes> confirmOrder(@HeaderMap Map<String, String> headerMaps,
                                                                @Body DrugDetailsReq request);

    /**
     * 获取收货地址列表
     */
    @POST("./")
    Call<MBaseResultObject<ExpressAddrsRes>> getExpressAddresses(@HeaderMap Map<String, String> headerMaps,
                                                                 @Body ExpressAddrsReq request);
    /**
     * 生成订单
     */
    @POST("./")
    Call<DrugSubmitOrderRes> submitOrder(@HeaderMap Map<String, String> headerMaps,
                                                              @Body DrugSubmitOrderReq request);

    /**
     * 获取运费
     */
    @POST("./")
    Call<GetTransportFeeRes> getTransportFee(@HeaderMap Map<String, String> headerMaps,
                                                              @Body GetTransportFeeReq request);

    /**
     * 支付宝支付
     */
    @POST("./")
    Call<OrderPayAliRes> payOrderAli(@HeaderMap Map<String, String> headerMaps,
                                                              @Body OrderReq request);

    /**
     * 获取订单列表接口
     */
    @POST("./")
    Call<DrugGetOrderListRes> getOrderList(@HeaderMap Map<String, String> headerMaps,
                                                              @Body DrugGetOrderListReq request);

    /**
     * 获取订单详情接口
     */
    @POST("./")
    Call<GetDrugOrderDetailsRes> getDrugOrderDetails(@HeaderMap Map<String, String> headerMaps,
                                                              @Body DrugDetailsReq request);
    /**
     * 物流查询接口
     */
    @POST("./")
    Call<DrugQueryLogisticsRes> queryLogistics(@HeaderMap Map<String, String> headerMaps,
                                                                   @Body DrugDetailsReq request);

    /**
     * 改订单状态：退款、确认收货，由 service 区分
     */
    @POST("./")
    Call<DrugAddToCenterRes> updateOrderState(@HeaderMap Map<String, String> headerMaps,
                                              @Body DrugDetailsReq request);

    /**
     * 校验身份证号
     */
    @POST("./")
    Call<VarifyIdentificationNumberRes> verifyIdentification(@HeaderMap Map<String, String> headerMaps,
                                                              @Body DrugDetailsReq request);
}
