/*
 * Retrofit interface for the booking calls: hospitals, departments, sub-departments, recommended
 * doctors, department and doctor schedules, numbers, order submission and registration payment.
 * Each method takes caller headers as a map and a request object as the body. The Call classes in
 * this package create the interface through retrofit.create and enqueue the Call it returns.
 */
package mhos.net.registered;

import java.util.Map;

import mhos.net.req.registered.DeptDocReq;
import mhos.net.req.registered.DeptWorkReq;
import mhos.net.req.registered.DocWorkReq;
import mhos.net.req.registered.HosDocToNetworkReq;
import mhos.net.req.registered.HospitalDeptReq;
import mhos.net.req.registered.HospitalDeptsMinorReq;
import mhos.net.req.registered.HospitalOrderDeptsReq;
import mhos.net.req.registered.HospitalRegistrationReq;
import mhos.net.req.registered.HospitalReq;
import mhos.net.req.registered.NumberReq;
import mhos.net.req.registered.OrderReq;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.net.res.registered.BookOrderVo;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.YyghYyxx;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * describe :预约挂号接口列表
 */
public interface RegisteredApi {

    /**
     * "./" resolves against the Retrofit base URL, so all these methods post to one address; only
     * the body and response types differ.
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyxx>> queryHospitals(@HeaderMap Map<String, String> header,
                                                           @Body HospitalReq req);

    @POST("./")
    Call<MBaseResultObject<DeptRes>> queryDept(@HeaderMap Map<String, String> header,
                                               @Body HospitalDeptReq req);

    @POST("./")
    Call<MBaseResultObject<DeptRes>> queryOrderDepts(@HeaderMap Map<String, String> header,
                                               @Body HospitalOrderDeptsReq req);

    @POST("./")
    Call<MBaseResultObject<DeptsMinorRes>> queryDeptsMinor(@HeaderMap Map<String, String> header,
                                                           @Body HospitalDeptsMinorReq req);

    @POST("./")
    Call<MBaseResultObject<DocRes>> queryDocToNetwork(@HeaderMap Map<String, String> header, @Body HosDocToNetworkReq req);


    /**
     * queryDeptWork, queryDeptDoc and queryDocWork share the YyghYyysVo result type. DeptWorkCall
     * and DocWorkCall read its obj, while DeptDocCall reads its list.
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> queryDeptWork(@HeaderMap Map<String, String> header,
                                                      @Body DeptWorkReq req);

    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> queryDeptDoc(@HeaderMap Map<String, String> header,
                                                     @Body DeptDocReq req);

    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> queryDocWork(@HeaderMap Map<String, String> header,
                                                     @Body DocWorkReq req);


    @POST("./")
    Call<MBaseResultObject<WsResNum>> queryNumbers(@HeaderMap Map<String, String> header,
                                                   @Body NumberReq req);

    @POST("./")
    Call<MBaseResultObject<BookOrderVo>> submitOrder(@HeaderMap Map<String, String> header,
                                                     @Body OrderReq req);

    /**
     * This is the one method whose result is not wrapped in MBaseResultObject; RegistrationPayCall
     * returns this body whole.
     */
    @POST("./")
    Call<PayEaxmineRes> registerPayment(@HeaderMap Map<String, String> header, @Body HospitalRegistrationReq req);
}
