/*
 * Queries a paged waiting list through OrderApi.queryOrderWaiting for the hzid given to setHzid.
 * initRequest creates the OrderWaitingReq only once, so the hzid survives repeated initRequest
 * calls. The callback hands the server page info to setPage before returning the list. The success
 * and failure codes, 5454 and 6446, are returned directly without calling the super methods.
 */
package mroom.net.order;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.order.OrderWaitingReq;
import mroom.net.res.order.OrderWaitingVo;

import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderWaitingRequest extends BasePageRequest {
    /**
     * Null until initRequest runs, and setHzid writes straight into it.
     */
    OrderWaitingReq waitingReq;

    public OrderWaitingRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        if(waitingReq==null){
            waitingReq=new OrderWaitingReq();
        }
        setRequest(waitingReq);
    }

    public void setHzid(String hzid){
        waitingReq.hzid=hzid;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(OrderApi.class).queryOrderWaiting(getHeaders(),waitingReq).enqueue(new ApiCallback<MBaseResultObject<OrderWaitingVo>>(this, waitingReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<OrderWaitingVo>> response) {
                MBaseResultObject<OrderWaitingVo> o = response.body();
                // Page info goes to BasePageRequest before the list is returned.
                setPage(o.page);
                return o.list;
            }

            @Override
            public int getSuccessWhat(int what) {
                // The incoming what is ignored, so the same fixed value comes back for every
                // successful response.
                return 5454;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 6446;
            }
        });
    }
}
