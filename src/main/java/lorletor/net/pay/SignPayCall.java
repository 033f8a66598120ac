/*
 * Sends the payment request for a contract. initRequest builds a SignPayReq naming the
 * contract-pay service. The setters pick the contract, the trade channel and any coupon and
 * payScore discount. sendRequest posts it through ServiceApi.pay and returns the response's obj.
 * Success is reported under 3001 and failure under 3003, regardless of the incoming code.
 */
package lorletor.net.pay;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.service.ServiceApi;
import lorletor.net.req.pay.SignPayReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SignPayCall extends BaseRequest {
    private SignPayReq request;

    public SignPayCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new SignPayReq();
        request.service = "smarthos.contract.pay";
        setRequest(request);
    }

    public void setContractId(String id) {
        request.contractId = id;
    }

    /**
     * useAlipay and useWechat each overwrite tradeChannel, so whichever is called last wins.
     */
    public void useAlipay() {
        request.tradeChannel = "ALIPAY";
    }

    public void useWechat() {
        request.tradeChannel = "WECHAT";
    }

    /**
     * Sets the coupon id and the payScore count together. The int is stored as given, and zero or
     * negative values are not checked here.
     */
    public void setPaymentDiscount(String couponId, int payScore) {
        request.patCouponId = couponId;
        request.patIntegralNum = payScore;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        ServiceApi api = retrofit.create(ServiceApi.class);
        // Unlike the other calls here, tag is passed on to the callback.
        api.pay(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<Object>>(this, request, tag) {
            @Override
            public int getSuccessWhat(int code) {
                return super.getSuccessWhat(3001);
            }

            @Override
            public int getFailureWhat(int code, String message) {
                return super.getFailureWhat(3003, message);
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                MBaseResultObject body = response.body();
                return body.obj;
            }
        });
    }
}
