package mhos.net.order;

import java.util.Map;

import mhos.net.req.order.OrderCancelReq;
import mhos.net.req.order.OrderNumberReq;
import mhos.net.res.registered.GhBespeakList;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 功能：预约订单页面接口
 */
public interface OrderApi {

    /**
     * 查询订单号,获取今日有号的患者列表
     * @param parames 今日有号 number : todayOrderList   号源信息 ghBespeakList
     */
    @POST("./")
    Call<MBaseResultObject<GhBespeakList>> getOrderNumber(@HeaderMap Map<String,String> header,@Body OrderNumberReq parames);


    /**
     * 取消订单
     */
    @POST("./")
    Call<MBaseResult> cancelOrder(@HeaderMap Map<String,String> header,@Body OrderCancelReq parames);
}
