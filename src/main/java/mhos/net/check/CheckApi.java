/*
 * Declares the Retrofit calls for check and assay reports. Every method posts to "./", the base
 * URL itself, with the caller's header map. Calls are told apart only by their body, for example
 * its service field. The first three parse into MBaseResultObject wrappers; fetchInspectionDetail
 * and postRequest parse into plain MBaseResult.
 */
package mhos.net.check;

import java.util.Map;

import mhos.net.req.check.CheckCheckDetailReq;
import mhos.net.req.check.CheckDetailReq;
import mhos.net.req.check.CheckReportReq;
import mhos.net.req.check.TestReportReq;
import mhos.net.res.check.CheckDetailResult;
import mhos.net.res.check.CheckReportResult;
import mhos.net.res.check.TestReportResult;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CheckApi {
    //检查报告
    @POST("./")
    Call<MBaseResultObject<CheckReportResult>> fetchCheckReport(@HeaderMap Map<String, String> headerParams, @Body CheckReportReq reportReq);

    //检验详情
    @POST("./")
    Call<MBaseResultObject<CheckDetailResult>> fetchAssayDetail(@HeaderMap Map<String, String> headerParams, @Body CheckDetailReq detailReq);

    //检验结果
    @POST("./")
    Call<MBaseResultObject<TestReportResult>> fetchTestReport(@HeaderMap Map<String, String> headerParams, @Body TestReportReq detailReq);

    //检查结果
    @POST("./")
    Call<MBaseResult> fetchInspectionDetail(@HeaderMap Map<String, String> headerParams, @Body CheckCheckDetailReq detailReq);

    /**
     * The body type is the base MBaseReq, so any of its subclasses can be sent here.
     * PatCheckReportRequest sends one with only the service field set.
     */
    @POST("./")
    Call<MBaseResult> postRequest(@HeaderMap Map<String, String> headerParams, @Body MBaseReq reportReq);

}
