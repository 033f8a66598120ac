/*
 * Loads one page of DiscountRes entries filtered by status: initRequest creates a DiscountReq,
 * setCouponStatus sets couponStatus on it, and sendRequest posts it via DiscountApi.getDiscount.
 * parseResponse stores the response's page on this paging request through setPage and returns the
 * list; the success and failure codes are ApiCallback's defaults.
 */
package mmine.net.illpat.discount;

import com.retrofits.net.common.HttpConfig;

import mmine.net.req.discount.DiscountReq;
import mmine.net.res.discount.DiscountRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DiscountRequest extends BasePageRequest {

    private DiscountReq request;

    public DiscountRequest(HttpConfig httpConfig) {
        super(httpConfig);

    }

    @Override
    protected void initRequest() {
        request = new DiscountReq();
        setRequest(request);
    }


    public void setCouponStatus(String couponStatus) {
        request.couponStatus = couponStatus;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DiscountApi.class).getDiscount(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DiscountRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DiscountRes>> response) {
                        MBaseResultObject res = response.body();
                        // The page info is recorded before the list is returned, so the paging
                        // state already matches this response when the list is handed on.
                        DiscountRequest.this.setPage(res.page);
                        return res.list;
                    }
                });
    }
}
