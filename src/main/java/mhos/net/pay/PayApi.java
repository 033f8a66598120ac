package mhos.net.pay;

import java.util.Map;

import mhos.net.req.pay.ConsultPayReq;
import mhos.net.req.pay.ProjectPayAccountReq;
import mhos.net.req.pay.ProjectPayCompleteDetailsReq;
import mhos.net.req.pay.ProjectPayCompleteReq;
import mhos.net.req.pay.ProjectPayDetailsReq;
import mhos.net.req.pay.ProjectPayReq;
import mhos.net.req.pay.ProjectPayUnpaidReq;
import mhos.net.res.pay.ConfirmPayInfo;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.net.res.paydata.ClinicPayPreSettlement;
import mhos.net.res.paydata.PayInfo;
import mhos.net.res.paydata.ProjectPayRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 功能：缴费相关
 */
public interface PayApi {
    //未缴费门诊单
    @POST("./")
    Call<MBaseResultObject<ProjectPayRes>> getUnpaid(@HeaderMap Map<String, String> header, @Body ProjectPayUnpaidReq paramet);

    //按待缴费条目获取价格清单
    @POST("./")
    Call<MBaseResultObject<PayInfo>> getPayDetails(@HeaderMap Map<String, String> header, @Body ProjectPayDetailsReq paramet);

    //门诊预结算查询
    @POST("./")
    Call<MBaseResultObject<ClinicPayPreSettlement>> getPayAccount(@HeaderMap Map<String, String> header, @Body ProjectPayAccountReq paramet);

    //查询已缴费门诊单
    @POST("./")
    Call<MBaseResultObject<ProjectPayRes>> getCompleteDetails(@HeaderMap Map<String, String> header, @Body ProjectPayCompleteDetailsReq paramet);

    //确认收费
    @POST("./")
    Call<MBaseResultObject<ConfirmPayInfo>> completePay(@HeaderMap Map<String, String> header, @Body ProjectPayCompleteReq paramet);

    /**
     * 门诊缴费，检测方法
     */
    @POST("./")
    Call<PayEaxmineRes> examinePay(@HeaderMap Map<String,String> header,@Body ProjectPayReq paramet);

    /**
     *  网络门诊缴费区域：会诊收费
     */
    @POST("./")
    Call<MBaseResultObject<String>> payConsult(@HeaderMap Map<String,String> header, @Body ConsultPayReq parames);
}
