/*
 * Declares the two Retrofit calls of a prescription payment, the pre-order and the pay call. Both
 * post to the base path "./" with a header map and a JSON body. The pre-order reply is wrapped in
 * MBaseResultObject, while the pay reply is a bare PayRes.
 */
package mroom.net.pay;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.pay.RecipePayReadyReq;
import mroom.net.req.pay.RecipePayReq;
import mroom.net.res.pay.PayRes;
import mroom.net.res.pay.RecipePayReadyRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface RecipePayApi {

    /**
     * 处方获取第三方预下单接口 预下单数据
     */
    @POST("./")
    Call<MBaseResultObject<RecipePayReadyRes>> postRecipePayReady(
            @HeaderMap Map<String, String> headerMap,
            @Body RecipePayReadyReq req
    );

    /**
     * 处方发起支付
     */
    @POST("./")
    Call<PayRes> postRecipePay(
            @HeaderMap Map<String, String> headerMap,
            @Body RecipePayReq req
    );

}
