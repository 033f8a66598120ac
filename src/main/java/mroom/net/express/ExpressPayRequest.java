/*
 * Pays for a delivery through ExpressService.payExpress and returns the String from the response's
 * obj field. initRequest creates a new ExpressPayReq each time, so the setters must run after it.
 * The caller then fills in insurance data, coupon and points, and one payment method. Success and
 * failure keep ApiCallback's default codes.
 */
package mroom.net.express;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.express.ExpressPayReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 支付快递地址
 */

public class ExpressPayRequest extends modulebase.net.manager.BaseRequest {
    private ExpressPayReq request;

    public ExpressPayRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ExpressPayReq();
        setRequest(request);
    }

    public void setInsuranceInfo(String zUseFlag, String accountList) {
        //参保人信息
        request.medicalInsuranceFlag = zUseFlag;
        request.identificationNumberList = accountList;
    }

    /**
     * Replaces the request's service value; without this call, service keeps whatever
     * ExpressPayReq starts with.
     */
    public void setZeroPay() {
        request.service = "smarthos.system.logistics.zreo.pay";
    }

    public void setCouponAndIntegral(String couponId, int integralNum) {
        //费用信息
        request.patCouponId = couponId;
        request.patIntegralNum = integralNum;
    }

    /**
     * The Alipay and WeChat setters write the same shippingId and expressId fields and differ only
     * in tradeChannel. If both are called, the later channel is sent.
     */
    public void setAlipayPayment(String shippingId, String expressId) {
        //支付信息
        request.shippingId = shippingId;
        request.expressId = expressId;
        request.tradeChannel = "ALIPAY";
    }

    public void setWechatPayment(String shippingId, String expressId) {
        //支付信息
        request.shippingId = shippingId;
        request.expressId = expressId;
        request.tradeChannel = "WECHAT";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ExpressService.class).payExpress(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<String>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }
        });
    }
}
