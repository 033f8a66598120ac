/*
 * Declares the Retrofit endpoints for orders: call-number, video and waiting queries, the
 * my-orders list, registration and cancellation. Each POSTs a body with a header map to the same
 * relative path "./", so only body and result types tell them apart. Four results come wrapped in
 * MBaseResultObject, while registerRoomOrder returns PayRes directly and cancelOrder returns the
 * plain MBaseResult.
 */
package mroom.net.order;

import java.util.Map;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.order.CancelOrderReq;
import mroom.net.req.order.MRoomRegistrationReq;
import mroom.net.req.order.MyOrdersReq;
import mroom.net.req.order.OrderCallNumberReq;
import mroom.net.req.order.OrderVieoReq;
import mroom.net.req.order.OrderWaitingReq;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.order.OrderCallNumber;
import mroom.net.res.order.OrderVideo;
import mroom.net.res.order.OrderWaitingVo;
import mroom.net.res.pay.PayRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface OrderApi {

    /**
     * Used by OrderCallNumberRequest, whose callback reads only the list field of this wrapper.
     */
    @POST("./")
    Call<MBaseResultObject<OrderCallNumber>> queryCallNumber(
            @HeaderMap Map<String, String> requestHeaderMap,
            @Body OrderCallNumberReq body
    );

    @POST("./")
    Call<MBaseResultObject<OrderVideo>> queryOrderVideo(
            @HeaderMap Map<String, String> requestHeaderMap,
            @Body OrderVieoReq body
    );


    /**
     * Used by OrderWaitingRequest, which reads both the page and the list from the wrapper.
     */
    @POST("./")
    Call<MBaseResultObject<OrderWaitingVo>> queryOrderWaiting(
            @HeaderMap Map<String, String> requestHeaderMap,
            @Body OrderWaitingReq body
    );

    /* 我的预约*/
    @POST("./")
    Call<MBaseResultObject<GhBespeakList>> queryMyOrders(
            @HeaderMap Map<String, String> requestHeaderMap,@Body MyOrdersReq body
    );

    /* 挂号预留*/
    @POST("./")
    Call<PayRes> registerRoomOrder(
            @HeaderMap Map<String, String> requestHeaderMap,@Body MRoomRegistrationReq body
    );

    /* 取消预约*/
    @POST("./")
    Call<MBaseResult> cancelOrder(
            @HeaderMap Map<String, String> requestHeaderMap,@Body CancelOrderReq body
    );

}
