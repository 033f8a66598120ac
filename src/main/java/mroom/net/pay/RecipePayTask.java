/*
 * Sends the payment for a prescription. initRequest creates a new RecipePayReq, and the setters
 * fill in the patient, the third-party order id, the coupon and the pay mode. sendRequest then
 * posts it through RecipePayApi.postRecipePay. The whole PayRes body becomes the result rather
 * than an obj or list field.
 */
package mroom.net.pay;

import mroom.net.req.pay.RecipePayReq;
import mroom.net.res.pay.PayRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RecipePayTask extends BaseRequest {

    private RecipePayReq req;

    public RecipePayTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new RecipePayReq();
        setRequest(req);
    }

    /**
     * @param patid 患者id
     * @param patvisitid 就诊id
     * orgid 医疗机构代码
     * */
    public void setPatient(String patid, String patvisitid) {
        req.patid = patid;
        req.patvisitid = patvisitid;
        // orgid is fixed to "01001" only inside setPatient, so a request sent without this call
        // has no orgid set here.
        req.orgid = "01001";
    }

    /**
     * @param payId 第三方的订单号
     * */
    public void setPayId(String payId) {
        req.payId = payId;
    }

    /**
     * @param couponnumber 优惠券ID
     * */
    public void setCouponNumber(String couponnumber) {
        req.couponnumber = couponnumber;
    }

    /**
     * 支付宝支付 类型（1支付宝  2 微信 3 optimus）
     * */
    public void selectPayMode1(){
        // selectPayMode1 and selectPayMode3 write the same paymode field, so the last call wins.
        // No method here writes "2".
        req.paymode = "1";
    }

    /**
     * optimus支付 类型（1支付宝  2 微信 3 optimus）
     * */
    public void selectPayMode3(){
        req.paymode = "3";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        RecipePayApi api =retrofit.create(RecipePayApi.class);
        api.postRecipePay(getHeaders(),req).enqueue(new ApiCallback<PayRes>(this,req,tag) {
            @Override
            public Object parseResponse(Response<PayRes> response) {
                // body() is returned as is, because PayRes is not wrapped in MBaseResultObject.
                return response.body();
            }

            // The incoming what is ignored. The fixed codes 2328 and 2327 go to the base handlers
            // instead.
            @Override
            public int getSuccessWhat(int what) {
                /**
                 * 解析返回正文失败
                 * */
                return super.getSuccessWhat(2328);
            }

            // serviceMessage is passed on unchanged alongside the fixed code.
            @Override
            public int getFailureWhat(int what, String serviceMessage) {
                /**
                 * 加载失败，网络不给力
                 * */
                return super.getFailureWhat(2327, serviceMessage);
            }
        });
    }
}
