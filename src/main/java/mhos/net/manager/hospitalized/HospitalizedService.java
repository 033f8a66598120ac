package mhos.net.manager.hospitalized;

import java.util.Map;

import mhos.net.req.hospitalized.HospitalizedReq;
import mhos.net.req.hospitalized.HospitalizedpPayRecordReq;
import mhos.net.req.hospitalized.HospitalizedpPayReq;
import mhos.net.req.hospitalized.HospitalizedpRriceReq;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes;
import mhos.net.res.hospitalized.HospitalizedPriceRes;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.net.res.pay.PayEaxmineRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * ---住院管家相关接口--
 */
public interface HospitalizedService {

    //住院信息
    @POST("./")
    Call<MBaseResultObject<Hzzyxx>> queryHospitalized(@HeaderMap Map<String, String> maps,
                                                      @Body HospitalizedReq req);

    //预缴金缴纳，直接返回支付串
    @POST("./")
    Call<PayEaxmineRes> pay(@HeaderMap Map<String, String> maps,
                            @Body HospitalizedpPayReq req);

    //预缴金记录
    @POST("./")
    Call<MBaseResultObject<HospitalizedPayRecordRes>> queryPayRecord(@HeaderMap Map<String, String> maps,
                                                                     @Body HospitalizedpPayRecordReq req);

    //费用清单
    @POST("./")
    Call<MBaseResultObject<HospitalizedPriceRes>> queryPrice(@HeaderMap Map<String, String> maps,
                                                            @Body HospitalizedpRriceReq req);
}
