/*
 * Queries call-number data for an array of online outpatient ids. initRequest builds a new
 * OrderCallNumberReq, setOnlineOutpatientIds stores the array in it, and sendRequest posts it
 * through OrderApi.queryCallNumber with the tag. The callback returns the envelope's list and
 * reports 900 on success and 901 on failure.
 */
package mroom.net.order;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.order.OrderCallNumberReq;
import mroom.net.res.order.OrderCallNumber;

import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderCallNumberRequest extends BaseRequest {

    private OrderCallNumberReq callNumberReq;

    public OrderCallNumberRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // Replaced on every initRequest, so the ids must be set again afterwards, and before the
        // first call the setter would hit a null field.
        callNumberReq = new OrderCallNumberReq();
        setRequest(callNumberReq);
    }

    public void setOnlineOutpatientIds(String[] onlineOutpatientIds){
        callNumberReq.onlineOutpatientIds=onlineOutpatientIds;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(OrderApi.class).queryCallNumber(getHeaders(),callNumberReq).enqueue(new ApiCallback<MBaseResultObject<OrderCallNumber>>(this, callNumberReq,tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<OrderCallNumber>> response) {
                MBaseResultObject<OrderCallNumber> o = response.body();
                return o.list;
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(900);
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return super.getFailureWhat(901, msg);
            }
        });
    }
}
