package mroom.net.order;

import modulebase.net.request.ApiCallback;
import modulebase.net.request.PagedRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.config.HttpConfig;

import mroom.net.req.order.MyOrdersReq;
import mroom.net.res.order.GhBespeakList;

import retrofit2.Response;
import retrofit2.Retrofit;

public class MyOrdersRequest extends PagedRequest {
    MyOrdersReq myOrdersReq;

    public MyOrdersRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }
    /**
     * myOrdersReq is reused across builds, so hzid stays set. setHzid needs a prior build because
     * it dereferences myOrdersReq.
     */
    @Override
    protected void buildParams() {
        if(myOrdersReq==null){
            myOrdersReq=new MyOrdersReq();
        }
        setParams(myOrdersReq);
    }

    public void setHzid(String hzid){
        myOrdersReq.hzid=hzid;
    }

    @Override
    protected void execute(Retrofit retrofit, String tag) {
        retrofit.create(OrderApi.class).queryMyOrders(getHeaders(),myOrdersReq).enqueue(new ApiCallback<MBaseResultObject<GhBespeakList>>(this,myOrdersReq) {
            @Override
            public Object convert(Response<MBaseResultObject<GhBespeakList>> response) {
                MBaseResultObject<GhBespeakList> o=response.body();
                // Records the server page info for PagedRequest before handing back the list.
                setPage(o.page);
                return o.list;
            }

            // Returns 7021 or 7031 directly, without calling super.mapError and ignoring type.
            @Override
            public int mapError(int type) {
                return 7021;
            }

            @Override
            public int mapError(int type, String msg) {
                return 7031;
            }
        });
    }
}
