package mhos.net.order;

import com.retrofits.net.common.RequestBack;

import mhos.net.req.order.OrderCancelReq;

import modulebase.net.manager.MBaseAbstractManager;
import modulebase.net.manager.MBaseResultListener;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Cancels an order. Call exactly one of the setters first, since each one picks the server service
 * used for the cancel.
 */
public class OrderCancelRequest extends MBaseAbstractManager{
    private OrderCancelReq cancelReq;
    public OrderCancelRequest(RequestBack builder) {
        super(builder);
    }

    @Override
    protected void initReq() {
        cancelReq = new OrderCancelReq();
        setBaseReq(cancelReq);
    }

    /**
     * 取消订单参数
     * @param orderId 订单id
     */
    public void setCancelOrderId(String orderId){
        // This variant leaves orgid untouched, so a value set by an earlier setter on this object
        // is still sent.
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
    protected void request(Retrofit retrofit, String service) {
        Call<MBaseResult> baseResultCall = retrofit.create(OrderApi.class).cancelOrder(getHeaders(), cancelReq);
        // Unlike the other cancel paths' siblings here, this listener is also given the service
        // name.
        baseResultCall.enqueue(new MBaseResultListener<MBaseResult>(this,cancelReq,service) {
            @Override
            public Object getObject(Response<MBaseResult> response) {
                return super.getObject(response);
            }

            // The incoming error is ignored, and the fixed code 2328 always goes to super.
            @Override
            public int getWhat(int error) {
                return super.getWhat(2328);
            }

            @Override
            public int getMsgWhat(int protocol, String message) {
                return super.getMsgWhat(2327,message);
            }
        });
    }


}
