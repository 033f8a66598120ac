/*
 * Pays for a consultation through PayApi.payConsult. After initRequest creates the body, a channel
 * setter writes the consultation id and trade channel. setPatCouponAndIntegral can add a coupon
 * and points deduction. sendRequest posts the body and returns the wrapper's obj, a String, rather
 * than a list, and it also passes the tag to the callback.
 */
package mhos.net.pay;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.pay.ConsultPayReq;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultPayRequest extends BaseRequest{
    private ConsultPayReq consultPayReq;
    public ConsultPayRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        consultPayReq = new ConsultPayReq();
        setRequest(consultPayReq);
    }

    /**
     *  参数：  抵扣优惠券信息
     * @param patCouponId 优惠券id
     * @param patIntegralNum 抵扣的积分数
     */
    public void setPatCouponAndIntegral(String patCouponId,int patIntegralNum){
        // This setter is independent of the channel setters and may run before or after them,
        // since they write different fields.
        consultPayReq.patCouponId=patCouponId;
        consultPayReq.patIntegralNum=patIntegralNum;
    }

    /**
     * 支付宝参数
     * @param consultId 会诊id
     */
    public void setAlipayConsultId(String consultId){
        // Only ALIPAY and WECHAT are set in this class. Both channel setters write consultId and
        // tradeChannel, so if both are called the later call wins.
        consultPayReq.consultId=consultId;
        consultPayReq.tradeChannel="ALIPAY";
    }

    /**
     * 微信参数
     * @param consultId 会诊id
     */
    public void setWechatConsultId(String consultId){
        consultPayReq.consultId=consultId;
        consultPayReq.tradeChannel="WECHAT";
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<String>> payConsultCall = retrofit.create(PayApi.class).payConsult(getHeaders(), consultPayReq);
        payConsultCall.enqueue(new ApiCallback<MBaseResultObject<String>>(this,consultPayReq,tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                MBaseResultObject<String> body = response.body();
                // obj is returned because the result type is a single String.
                return body.obj;
            }

            @Override
            public int getFailureWhat(int what, String message) {
                // The incoming code is ignored and every failure reports 6320.
                return super.getFailureWhat(6320,message);
            }

            // Returns 6321 directly instead of passing it through super.getSuccessWhat as the other
            // requests do.
            @Override
            public int getSuccessWhat(int what) {
                return 6321;
            }
        });
    }

}
