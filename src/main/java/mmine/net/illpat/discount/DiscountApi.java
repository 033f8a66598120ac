package mmine.net.illpat.discount;

import java.util.Map;

import mmine.net.req.discount.DiscountDetailsReq;
import mmine.net.req.discount.DiscountReq;
import mmine.net.res.discount.DiscountRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * describe：优惠券
 *
 */

public interface DiscountApi {

    /**
     * 优惠券详情
     */
    @POST("./")
    Call<MBaseResultObject<DiscountRes>> getDiscountDetails(@HeaderMap Map<String, String> map, @Body DiscountDetailsReq req);


    /**
     * 优惠券列表
     */
    @POST("./")
    Call<MBaseResultObject<DiscountRes>> getDiscount(@HeaderMap Map<String, String> map, @Body DiscountReq req);

}
