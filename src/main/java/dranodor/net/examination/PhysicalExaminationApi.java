/*
 * Declares the Retrofit endpoints for the physical-examination feature: appointment list and
 * details, examination records and reports, saving a booking, mailing a report, user verification,
 * time slots and verifier type. Every method POSTs to "./", which resolves to the Retrofit base
 * URL itself. All calls therefore hit one address, and the server picks the operation from the
 * service field that each request class sets on its body. Callers pass the header map on every
 * call, and each method returns an unexecuted Call that the request classes enqueue.
 */
package dranodor.net.examination;

import java.util.Map;

import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.req.physical_examination.PhysicalExaminationListReq;
import dranodor.net.req.physical_examination.PhysicalExaminationReq;
import dranodor.net.req.physical_examination.PhysicalExaminationSaveOrderReq;
import dranodor.net.req.physical_examination.PhysicalExaminationSendEmailReq;
import dranodor.net.req.physical_examination.PhysicalExaminationVarifyReq;
import dranodor.net.res.physical_examination.PhysicalExaminationListRes;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;
import dranodor.net.res.physical_examination.PhysicalExaminationSaveOrderRes;
import dranodor.net.res.physical_examination.PhysicalExaminationTypeRes;
import dranodor.net.res.physical_examination.PhysicalOrderDetailsRes;
import dranodor.net.res.physical_examination.PhysicalOrderListRes;
import dranodor.net.res.physical_examination.PhysicalTimeListRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Some methods share types: getExamination serves both the report-detail and the PDF request,
 * verifyExamination answers with the list response type, and getTimeList reuses the list request
 * body.
 */
public interface PhysicalExaminationApi {
    //获取预约列表
    @POST("./")
    Call<PhysicalOrderListRes> getOrderList(@HeaderMap Map<String, String> map, @Body GetOrderListReq request);

    //获取预约详情
    @POST("./")
    Call<PhysicalOrderDetailsRes> getOrderDetails(@HeaderMap Map<String, String> map, @Body OrderReq request);

    //获取体检档案
    @POST("./")
    Call<PhysicalExaminationListRes> getExaminationList(@HeaderMap Map<String,String> map, @Body PhysicalExaminationListReq request);

    //获取体检报告
    @POST("./")
    Call<PhysicalExaminationRes> getExamination(@HeaderMap Map<String,String> map, @Body PhysicalExaminationReq request);

    //保存体检预定信息
    @POST("./")
    Call<PhysicalExaminationSaveOrderRes> saveExaminationOrder(@HeaderMap Map<String,String> map, @Body PhysicalExaminationSaveOrderReq request);

    //发送邮件
    @POST("./")
    Call<PhysicalExaminationRes> sendExaminationEmail(@HeaderMap Map<String,String> map, @Body PhysicalExaminationSendEmailReq request);

    //用户验证
    @POST("./")
    Call<PhysicalExaminationListRes> verifyExamination(@HeaderMap Map<String,String> map, @Body PhysicalExaminationVarifyReq request);

    //预约时间列表
    @POST("./")
    Call<PhysicalTimeListRes> getTimeList(@HeaderMap Map<String,String> map, @Body PhysicalExaminationListReq request);

    //获取验证者类型
    @POST("./")
    Call<PhysicalExaminationTypeRes> getExaminationType(@HeaderMap Map<String,String> map, @Body PhysicalExaminationVarifyReq request);
}
