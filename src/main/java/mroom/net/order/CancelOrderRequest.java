/*
 * Cancels an order. initRequest creates a fresh CancelOrderReq, and the caller chooses the service
 * name with setRegCancel or setUnpayCancel. setCancelParams fills the order fields, and
 * sendRequest posts the body through OrderApi.cancelOrder with the tag. The callback keeps the
 * base parsing of the plain result and reports 2328 on success and 2327 on failure.
 */
package mroom.net.order;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResult;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.order.CancelOrderReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CancelOrderRequest extends BaseRequest {

    /**
     * Exists only after initRequest, and every setter writes into it, so calling a setter earlier
     * throws NullPointerException.
     */
    private CancelOrderReq cancelReq;

    public CancelOrderRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // Always a new object, unlike most requests here, so the service and fields chosen before
        // a repeat initRequest are lost.
        cancelReq = new CancelOrderReq();
        setRequest(cancelReq);
    }

    //挂号取消或普通取消
    public void setRegCancel(boolean isRegCancel){
        // setRegCancel and setUnpayCancel write the same field, so whichever runs last decides the
        // service.
        if(isRegCancel){
            cancelReq.service="smarthos.yygh.apiOrderService.regCancel";
        }else {
            cancelReq.service="smarthos.yygh.apiOrderService.cancel";
        }
    }

    //未支付挂号
    public void setUnpayCancel(){
        cancelReq.service="smarthos.yygh.apiOrderService.unpay.cancel";
    }

    public void setCancelParams(String orgid,String oper,String orderid,String pass,String visitdate){
        cancelReq.orderid=orderid;
        cancelReq.pass=pass;
        cancelReq.orgid=orgid;
        cancelReq.oper=oper;
        cancelReq.visitdate=visitdate;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(OrderApi.class).cancelOrder(getHeaders(),cancelReq).enqueue(new ApiCallback<MBaseResult>(this, cancelReq,tag) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return super.parseResponse(response);
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(2328);
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return super.getFailureWhat(2327, msg);
            }
        });
    }
}
