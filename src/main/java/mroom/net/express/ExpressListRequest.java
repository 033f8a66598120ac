/*
 * Lists delivery records filtered by shipping status through ExpressService.fetchExpressList and
 * returns the response's list field. Each status setter overwrites the same shippingStatus field,
 * so only the last one called is sent. Any of them must follow initRequest, which builds a new
 * ExpressReq each time. If no status setter is called, the field keeps whatever ExpressReq starts
 * with. No success or failure codes are overridden.
 */
package mroom.net.express;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.express.ExpressReq;
import mroom.net.res.express.ExpressRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取快递地址列表
 */

public class ExpressListRequest extends modulebase.net.manager.BaseRequest {
    private ExpressReq request;

    public ExpressListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ExpressReq();
        setRequest(request);
    }

    //查询需要发货的
    public void setStatusShipping() {
        request.shippingStatus = "SHIPPING";
    }

    //查询已经完成的地址
    public void setStatusComplete() {
        request.shippingStatus = "COMPLATE";
    }

    //查询已退款的地址
    public void setStatusRefunded() {
        request.shippingStatus = "REFUNDED";
    }

    /**
     * Selects NEED_PAY records, the status that ExpressAddRequest assigns to new ones.
     */
    public void setStatusNeedPay() {
        request.shippingStatus = "NEED_PAY";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ExpressService.class).fetchExpressList(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<ExpressRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ExpressRes>> response) {
                return response.body().list;
            }
        });
    }
}
