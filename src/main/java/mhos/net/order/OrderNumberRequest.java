/*
 * Looks up appointment orders as a paged request through OrderApi.getOrderNumber. One body type
 * serves two services: the today's-order list, keyed by hosId and patid, and ghBespeakList, keyed
 * by hzid with an optional id. Each setter fills the body created by initRequest and picks the
 * service. The callback records the page and returns the list.
 */
package mhos.net.order;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.order.OrderNumberReq;
import mhos.net.res.registered.GhBespeakList;

import modulebase.net.manager.BasePageRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderNumberRequest extends BasePageRequest {
    private OrderNumberReq orderNumberReq;
    public OrderNumberRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        orderNumberReq = new OrderNumberReq();
        setRequest(orderNumberReq);
    }

    /**
     * 获取今日有号的患者列表
     * @param hosId 所属机构id
     * @param patid 用户id
     */
    public void setTodayOrderParams(String hosId,String patid){
        orderNumberReq.hosId=hosId;
        orderNumberReq.patid=patid;
        orderNumberReq.service="smarthos.yygh.apiOrderService.todayOrderList";
    }


    /**
     * 查询号源信息
     * @param hzid 用户id
     */
    public void setBespeakListParams(String hzid){
        // Each setter writes only its own fields. Values left by an earlier setter call on the
        // same request, such as hosId, patid or id, stay in the body and are sent too.
        orderNumberReq.hzid=hzid;
        orderNumberReq.service="smarthos.yygh.apiOrderService.ghBespeakList";
    }

    /**
     * 查询号源信息
     * @param hzid 用户id
     */
    public void setBespeakListParamsWithId(String hzid,String id){
        // Same service as setBespeakListParams, with id added to the body.
        orderNumberReq.hzid=hzid;
        orderNumberReq.id=id;
        orderNumberReq.service="smarthos.yygh.apiOrderService.ghBespeakList";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<GhBespeakList>> orderNumberCall = retrofit.create(OrderApi.class).getOrderNumber(getHeaders(), orderNumberReq);
        orderNumberCall.enqueue(new ApiCallback<MBaseResultObject<GhBespeakList>>(this,orderNumberReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GhBespeakList>> response) {
                MBaseResultObject<GhBespeakList> object = response.body();
                // The page goes to the enclosing request through setPage before the list is
                // returned, so the paged base holds the latest page.
                MBasePage page = object.page;
                OrderNumberRequest.this.setPage(page);
                return object.list;
            }

            @Override
            public int getSuccessWhat(int what) {
                // The codes are fixed for all three services: 2228 on success and 2227 on failure.
                // The code alone does not show which service answered.
                return super.getSuccessWhat(2228);
            }

            @Override
            public int getFailureWhat(int what, String message) {
                return super.getFailureWhat(2227,message);
            }
        });
    }
}
