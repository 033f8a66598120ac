/*
 * Queries a list of orders page by page. initRequest creates the MyOrdersReq once and reuses it,
 * setHzid fills its hzid, and sendRequest posts it through OrderApi.queryMyOrders. The callback
 * stores the server page info with setPage before returning the list, and reports the fixed codes
 * 7021 and 7031.
 */
package mroom.net.order;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.order.MyOrdersReq;
import mroom.net.res.order.GhBespeakList;

import retrofit2.Response;
import retrofit2.Retrofit;

public class MyOrdersRequest extends BasePageRequest {
    /**
     * Package-private and null until initRequest runs, which setHzid depends on.
     */
    MyOrdersReq myOrdersReq;

    public MyOrdersRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }
    @Override
    protected void initRequest() {
        if(myOrdersReq==null){
            myOrdersReq=new MyOrdersReq();
        }
        setRequest(myOrdersReq);
    }

    public void setHzid(String hzid){
        myOrdersReq.hzid=hzid;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(OrderApi.class).queryMyOrders(getHeaders(),myOrdersReq).enqueue(new ApiCallback<MBaseResultObject<GhBespeakList>>(this,myOrdersReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GhBespeakList>> response) {
                MBaseResultObject<GhBespeakList> o=response.body();
                // Records the server page info for BasePageRequest before handing back the list.
                setPage(o.page);
                return o.list;
            }

            @Override
            public int getSuccessWhat(int what) {
                // Returned directly instead of through super.getSuccessWhat, and OrderVideoRequest
                // returns this same pair of codes.
                return 7021;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 7031;
            }
        });
    }
}
