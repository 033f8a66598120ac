/*
 * Queries a paged list through OrderApi.queryOrderVideo, carrying the ksid and ysid given to
 * setDeptAndDoctor. initRequest creates the OrderVieoReq only once and reuses it. The callback
 * passes the server page info to setPage before returning the list, and returns 7021 and 7031
 * directly without calling the super methods.
 */
package mroom.net.order;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.order.OrderVieoReq;
import mroom.net.res.order.OrderVideo;

import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderVideoRequest extends BasePageRequest {
    OrderVieoReq videoReq;

    public OrderVideoRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        if(videoReq==null){
            videoReq=new OrderVieoReq();
        }
        setRequest(videoReq);
    }

    /**
     * Needs initRequest to have created videoReq first, and the values persist across later
     * initRequest calls because the object is reused.
     */
    public void setDeptAndDoctor(String ksid,String ysid){
        videoReq.ksid=ksid;
        videoReq.ysid=ysid;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(OrderApi.class).queryOrderVideo(getHeaders(),videoReq).enqueue(new ApiCallback<MBaseResultObject<OrderVideo>>(this,videoReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<OrderVideo>> response) {
                MBaseResultObject<OrderVideo> o=response.body();
                // Page info goes to BasePageRequest before the list is returned.
                setPage(o.page);
                return o.list;
            }

            @Override
            public int getSuccessWhat(int what) {
                return 7021;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 7031;
            }
        });
    }
}
