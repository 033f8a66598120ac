/*
 * Declares the Retrofit calls used by the registration tasks. Every method posts to "./", which
 * Retrofit resolves against the base URL, so all calls go to the same address. Only the request
 * body tells them apart, such as the service string some tasks set. Each method takes the header
 * map from the caller and returns an MBaseResultObject wrapper, from which the tasks read either
 * list or obj.
 */
package mroom.net.registered;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mhos.net.req.registered.DeptDocReq;
import mhos.net.req.registered.DeptWorkReq;
import mhos.net.req.registered.DocWorkReq;
import mhos.net.req.registered.HospitalOrderDeptsReq;
import mhos.net.req.registered.NumberReq;
import mroom.net.req.registered.OrderReq;
import mroom.net.req.registered.RegistrationDataReq;
import mroom.net.req.registered.RegistrationDetailsReq;
import mroom.net.req.registered.RegistrationRecordReq;
import mhos.net.res.registered.BookOrderVo;
import mhos.net.res.registered.DeptRes;
import mroom.net.res.registered.HisOrder;
import mroom.net.res.registered.RegistrationDataRes;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.YyghYyysVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * describe 挂号相关api
 */

public interface RegisteredApi {

    /**
     * Shares its YyghYyysVo result type with fetchDeptWorks and fetchDocWorks; DeptDocTask reads
     * list from it, while the other two tasks read obj.
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> fetchDeptDocs(
            @HeaderMap Map<String, String> hashMap, @Body DeptDocReq deptDocReq);

    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> fetchDeptWorks(
            @HeaderMap Map<String, String> hashMap, @Body DeptWorkReq deptWorkReq);

    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> fetchDocWorks(
            @HeaderMap Map<String, String> hashMap, @Body DocWorkReq docWorkReq);

    @POST("./")
    Call<MBaseResultObject<DeptRes>> fetchHospitalDepts(
            @HeaderMap Map<String, String> hashMap, @Body HospitalOrderDeptsReq hospitalOrderDeptsReq);

    @POST("./")
    Call<MBaseResultObject<WsResNum>> fetchNumbers(
            @HeaderMap Map<String, String> hashMap, @Body NumberReq numberReq);

    /**
     * Serves both registering and pre-payment; which one is decided by the service set on
     * OrderReq.
     */
    @POST("./")
    Call<MBaseResultObject<BookOrderVo>> bookOrder(
            @HeaderMap Map<String, String> hashMap, @Body OrderReq orderReq);

    /**
     * The supplement call and the details call both return the same RegistrationDataRes wrapper.
     */
    @POST("./")
    Call<MBaseResultObject<RegistrationDataRes>> fetchRegistrationData(
            @HeaderMap Map<String, String> hashMap, @Body RegistrationDataReq registrationDataReq);

    @POST("./")
    Call<MBaseResultObject<RegistrationDataRes>> fetchRegistrationDetails(
            @HeaderMap Map<String, String> hashMap, @Body RegistrationDetailsReq registrationDetailsReq);

    /**
     * 获取挂号记录
     */
    @POST("./")
    Call<MBaseResultObject<HisOrder>> fetchRegistrationRecords(
            @HeaderMap Map<String, String> hashMap, @Body RegistrationRecordReq registrationRecordReq);
}
