/*
 * Submits an outpatient payment check through PayApi.examinePay. Independent setters fill the body
 * created by initRequest with patient data, coupon and points, and pay mode. The response is a
 * bare PayEaxmineRes, not an MBaseResultObject wrapper, so the whole body is returned. The tag
 * goes to the callback, and fixed codes 903 and 904 replace the incoming ones.
 */
package mhos.net.pay;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.pay.ProjectPayReq;
import mhos.net.res.pay.PayEaxmineRes;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProjectPayRequest  extends BaseRequest {
    private ProjectPayReq projectPayReq;
    public ProjectPayRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        projectPayReq = new ProjectPayReq();
        setRequest(projectPayReq);
    }

    /**
     *  参数：  病人信息
     * @param ddid 处方单号
     * @param patName 病人姓名
     * @param patid 病人id
     * @param patvisitid 病历本流水号
     */
    public void setPatientInfo(String ddid,String patName,String patid,String patvisitid){
       // The four patient fields are stored as given. This setter can run before or after the
       // coupon and pay-mode setters because they write different fields.
       projectPayReq.ddid=ddid;
       projectPayReq.patName=patName;
       projectPayReq.patid=patid;
       projectPayReq.patvisitid=patvisitid;
    }

    /**
     *  参数：  抵扣优惠券信息
     * @param patCouponId 优惠券id
     * @param patIntegralNum 抵扣的积分数
     */
    public void setPatCouponAndIntegral(String patCouponId,int patIntegralNum){
        projectPayReq.patCouponId=patCouponId;
        projectPayReq.patIntegralNum=patIntegralNum;
    }


    /**
     *  参数：  支付方式 1
     */
    public void setPayModeCode1(){
        // Only "1" or "3" can be set here. Both pay-mode setters write paymode, so the last call
        // wins, and if neither is called paymode keeps whatever ProjectPayReq starts with.
        projectPayReq.paymode="1";
    }

    /**
     *  参数：  支付方式 3
     */
    public void setPayModeCode3(){
        projectPayReq.paymode="3";
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<PayEaxmineRes> payEaxmineCall = retrofit.create(PayApi.class).examinePay(getHeaders(), projectPayReq);
        payEaxmineCall.enqueue(new ApiCallback<PayEaxmineRes>(this,projectPayReq,tag) {
            @Override
            public Object parseResponse(Response<PayEaxmineRes> response) {
                // With no wrapper to unpack, the whole body is handed back as is.
                return response.body();
            }

            @Override
            public int getSuccessWhat(int what) {
                // Success always reports 903 and failure 904, whatever code comes in.
                return super.getSuccessWhat(903);
            }

            @Override
            public int getFailureWhat(int what, String message) {
                return super.getFailureWhat(904,message);
            }
        });
    }


}
