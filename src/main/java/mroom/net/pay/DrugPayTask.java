/*
 * Sends a drug order payment. The caller fills a DrugPayReq through the setters, and sendRequest
 * posts it through DrugService.payDrug with the task's headers. An ApiCallback then takes the
 * String obj of the wrapped reply as the result.
 */
package mroom.net.pay;

import modulebase.net.res.MBaseResultObject;

import mroom.net.drug.DrugService;
import mroom.net.req.drugs.DrugPayReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DrugPayTask extends BaseRequest {

    private DrugPayReq req;

    public DrugPayTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // Creating req only when it is null lets initRequest run again without losing fields set
        // earlier.
        if(req == null)
            req = new DrugPayReq();
        setRequest(req);
    }

    /**
     * 订单号
     * */
    public void setOrderId(String orderId){
        // Call only after initRequest, since req is null before then.
        req.orderId = orderId;
    }

    /**
     * 优惠券id
     * 积分数量
     * */
    public void setCouponAndIntegral(String patCouponId, int patIntegralNum){
        // patIntegralNum is a primitive int, so it always holds a value, 0 if this setter is never
        // called.
        req.patCouponId = patCouponId;
        req.patIntegralNum = patIntegralNum;
    }

    /**
     * 支付宝支付
     * */
    public void selectAlipay(){
        // selectAlipay and selectWechat write the same tradeChannel field, so the last one called
        // decides the channel.
        req.tradeChannel = "ALIPAY";
    }
    /**
     * 微信支付
     * */
    public void selectWechat(){
        req.tradeChannel = "WECHAT";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        DrugService api =retrofit.create(DrugService.class);
        api.payDrug(getHeaders(),req).enqueue(new ApiCallback<MBaseResultObject<String>>(this,req,tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int getFailureWhat(int what, String serviceMessage) {
                // The incoming what is replaced by 600 before it goes to super, while
                // getSuccessWhat below returns 404 directly without calling super.
                return super.getFailureWhat(600, serviceMessage);
            }

            @Override
            public int getSuccessWhat(int what) {
                /**
                 * 请求失败
                 * */
                return 404;
            }
        });
    }
}
