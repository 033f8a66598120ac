package mroom.net.drug;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.drugs.ConfirmationOfOrderReq;
import mroom.net.req.drugs.DrugFetchConfirmReq;
import mroom.net.req.drugs.DrugPayReq;
import mroom.net.req.drugs.DrugPreDetailsReq;
import mroom.net.req.drugs.DrugPresReq;
import mroom.net.req.drugs.DrugShopDetailsReq;
import mroom.net.res.drugs.RecipeOrderPharmacyVO;
import mroom.net.res.drugs.RecipeOrderVO;
import mroom.net.res.drugs.SysHos;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 处方网络请求接口
 */

public interface DrugService {

    //获取药房列表
    @POST("./")
    Call<MBaseResultObject<SysHos>> fetchPharmacyList(@HeaderMap Map<String, String> map, @Body MBaseReq body);

    //获取处方详情
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> fetchPreDetails(@HeaderMap Map<String, String> map, @Body DrugPreDetailsReq body);

    //查询处方
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> fetchPrescriptions(@HeaderMap Map<String, String> map, @Body DrugPresReq body);

    //取药清单
    @POST("./")
    Call<MBaseResultObject<RecipeOrderPharmacyVO>> fetchShopDetails(@HeaderMap Map<String, String> map, @Body DrugShopDetailsReq body);

    //到院自取清单
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> fetchSelfTakeDetails(@HeaderMap Map<String, String> map, @Body DrugShopDetailsReq body);

    //确认取药
    @POST("./")
    Call<MBaseResult> confirmFetch(@HeaderMap Map<String, String> map, @Body DrugFetchConfirmReq body);

    //确认订单
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> confirmOrder(@HeaderMap Map<String, String> map, @Body ConfirmationOfOrderReq body);

    //支付
    @POST("./")
    Call<MBaseResultObject<String>> payDrug(@HeaderMap Map<String, String> map, @Body DrugPayReq body);

}
