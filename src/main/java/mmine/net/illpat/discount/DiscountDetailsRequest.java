/*
 * Fetches one coupon's DiscountRes: initRequest creates a DiscountDetailsReq and registers it,
 * setCouponId fills in its couponId, and sendRequest posts it through
 * DiscountApi.getDiscountDetails, returning the body's obj field. Success and failure go to super
 * as the fixed codes 1 and 2.
 */
package mmine.net.illpat.discount;

import com.retrofits.net.common.HttpConfig;

import mmine.net.req.discount.DiscountDetailsReq;
import mmine.net.res.discount.DiscountRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DiscountDetailsRequest extends BaseRequest {

    private DiscountDetailsReq request;

    public DiscountDetailsRequest(HttpConfig httpConfig) {
        super(httpConfig);

    }

    @Override
    protected void initRequest() {
        request = new DiscountDetailsReq();
        setRequest(request);
    }


    /**
     * Writes straight into the object built by initRequest, so it must be called after initRequest
     * and before sendRequest; a later initRequest makes a new object without this id.
     */
    public void setCouponId(String couponId) {
        request.couponId = couponId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(DiscountApi.class).getDiscountDetails(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DiscountRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DiscountRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Passes 1 in place of the incoming what, so every success of this call
                        // reports code 1, and failure reports 2.
                        return super.getSuccessWhat(1);
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        return super.getFailureWhat(2, error);
                    }
                });
    }
}
