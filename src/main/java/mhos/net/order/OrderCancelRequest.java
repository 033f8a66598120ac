/*
 * Cancels an order through OrderApi.cancelOrder. Each of the three setters writes the service name
 * for its kind of cancellation and the order id into the shared body created by initRequest. The
 * two reservation variants also write a fixed orgid.
 */
package mhos.net.order;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.order.OrderCancelReq;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderCancelRequest extends BaseRequest{
    private OrderCancelReq cancelReq;
    public OrderCancelRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        cancelReq = new OrderCancelReq();
        setRequest(cancelReq);
    }

    /**
     * 取消订单参数
     * @param orderId 订单id
     */
    public void setCancelOrderId(String orderId){
        // This setter leaves orgid untouched, so an orgid written by an earlier setter call on the
        // same request is still sent.
        cancelReq.service="smarthos.yygh.apiOrderService.cancel";
        cancelReq.orderid=orderId;
    }

    /**
     * 取消预约订单参数
     */
    public void setRegCancelOrderId(String orderId){
        cancelReq.service="smarthos.yygh.apiOrderService.regCancel";
        cancelReq.orderid=orderId;
        cancelReq.orgid="01001";
    }


    /**
     * 取消待支付订单参数
     */
    public void setUnpayCancelOrderId(String orderId){
        cancelReq.service="smarthos.yygh.apiOrderService.unpay.cancel";
        cancelReq.orderid=orderId;
        cancelReq.orgid="01001";
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResult> baseResultCall = retrofit.create(OrderApi.class).cancelOrder(getHeaders(), cancelReq);
        // Unlike the other cancel paths' siblings here, this listener is also given the tag.
        baseResultCall.enqueue(new ApiCallback<MBaseResult>(this,cancelReq,tag) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                // This override only delegates to the ApiCallback default and changes nothing.
                return super.parseResponse(response);
            }

            @Override
            public int getSuccessWhat(int what) {
                // The incoming what is ignored and 2328 is passed instead, so every successful
                // cancel reports the same code whichever service was chosen.
                return super.getSuccessWhat(2328);
            }

            @Override
            public int getFailureWhat(int what, String message) {
                // Failures always report 2327, so the listener cannot tell from the code which
                // cancel service failed.
                return super.getFailureWhat(2327,message);
            }
        });
    }


}
