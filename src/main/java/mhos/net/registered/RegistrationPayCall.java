/*
 * Requests payment for a registration. The body from initRequest is filled with order ids, a pay
 * mode and an optional coupon. sendRequest then posts it through RegisteredApi.registerPayment
 * with the send tag and returns the whole PayEaxmineRes.
 */
package mhos.net.registered;

import mhos.net.req.registered.HospitalRegistrationReq;
import mhos.net.res.pay.PayEaxmineRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RegistrationPayCall extends BaseRequest {
    private HospitalRegistrationReq req;

    public RegistrationPayCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new HospitalRegistrationReq();
        setRequest(req);
    }

    /**
     * The first argument goes into orgid and the second into ddid.
     */
    public void setOrgParams(String orgcode, String orgid){
        req.orgid = orgcode;
        req.ddid = orgid;
    }

    /**
     * setPayModeSelf and setPayModeOther write the same field, with "1" or "3", so the one called
     * last is what gets sent.
     */
    public void setPayModeSelf(){
        req.paymode = "1";
    }

    public void setPayModeOther(){
        req.paymode = "3";
    }

    /**
     * 设置优惠券
     */
    public void setCoupon(String couponnumber){
        req.couponnumber = couponnumber;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).registerPayment(getHeaders(), req)
                .enqueue(new ApiCallback<PayEaxmineRes>(this, req, tag) {
            @Override
            public Object parseResponse(Response<PayEaxmineRes> response) {
                // No unwrapping is done: the response body itself is the result.
                return response.body();
            }
        });
    }
}
