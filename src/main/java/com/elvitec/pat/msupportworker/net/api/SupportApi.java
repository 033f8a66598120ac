/*
 * Declares the Retrofit operations of the carer-support backend, all sent as POST to the base URL
 * itself with caller-supplied headers and a JSON body. Because the path is identical everywhere,
 * the server tells operations apart by the service field each task sets in its request body, not
 * by URL. The task classes shown create a proxy for this interface per call and pick one method.
 * The method chosen fixes both the body type serialized and the response type parsed.
 */
package com.elvitec.pat.msupportworker.net.api;

import com.elvitec.pat.msupportworker.net.req.ApplicateInvoiceReq;
import com.elvitec.pat.msupportworker.net.req.DepReq;
import com.elvitec.pat.msupportworker.net.req.RerderReq;
import com.elvitec.pat.msupportworker.net.req.SaveEvaluationReq;
import com.elvitec.pat.msupportworker.net.req.SaveOrderReq;
import com.elvitec.pat.msupportworker.net.req.ServiceDetailsReq;
import com.elvitec.pat.msupportworker.net.req.ServiceListReq;
import com.elvitec.pat.msupportworker.net.req.ServiceOrderReq;
import com.elvitec.pat.msupportworker.net.req.ServicePriceReq;
import com.elvitec.pat.msupportworker.net.req.SupportOrderPayReq;
import com.elvitec.pat.msupportworker.net.res.EvaluateMarkerRes;
import com.elvitec.pat.msupportworker.net.res.GetDepRes;
import com.elvitec.pat.msupportworker.net.res.GetExpectDateRes;
import com.elvitec.pat.msupportworker.net.res.GetHosRes;
import com.elvitec.pat.msupportworker.net.res.GetInstitutionListRes;
import com.elvitec.pat.msupportworker.net.res.GetOrderDetailsRes;
import com.elvitec.pat.msupportworker.net.res.GetOrderListRes;
import com.elvitec.pat.msupportworker.net.res.GetPatientDetailsRes;
import com.elvitec.pat.msupportworker.net.res.PatientListRes;
import com.elvitec.pat.msupportworker.net.res.ReorderRes;
import com.elvitec.pat.msupportworker.net.res.SaveEvaluateRes;
import com.elvitec.pat.msupportworker.net.res.SaveOrderRes;
import com.elvitec.pat.msupportworker.net.res.ServicePriceRes;
import com.elvitec.pat.msupportworker.net.res.StartTimeRes;
import com.elvitec.pat.msupportworker.net.res.SupportOrderPayAliRes;
import com.elvitec.pat.msupportworker.net.res.SupportServiceDetailsRes;
import com.elvitec.pat.msupportworker.net.res.SupportServiceListRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface SupportApi {

    /**
     * The relative path "./" resolves to the base URL's own directory, so a base path of /api/ is
     * posted to /api/ exactly.
     */
    @POST("./")
    Call<SupportServiceListRes> supportServiceList(@HeaderMap Map<String,String> header, @Body ServiceListReq request);

    @POST("./")
    Call<SupportServiceDetailsRes> supportServiceDetails(@HeaderMap Map<String,String> header, @Body ServiceDetailsReq request);

    @POST("./")
    Call<SaveOrderRes> saveOrder(@HeaderMap Map<String,String> header, @Body SaveOrderReq request);

    /**
     * Used by DeptListTask, the only method here taking a DepReq body.
     */
    @POST("./")
    Call<GetDepRes> queryDept(@HeaderMap Map<String,String> header, @Body DepReq request);

    /**
     * Returns SaveEvaluateRes, the same response type as saveEvaluation; ApplyInvoiceTask uses it.
     */
    @POST("./")
    Call<SaveEvaluateRes> applyInvoice(@HeaderMap Map<String,String> header, @Body ApplicateInvoiceReq request);

    @POST("./")
    Call<ReorderRes> reorder(@HeaderMap Map<String,String> header, @Body RerderReq request);

    @POST("./")
    Call<SaveEvaluateRes> saveEvaluation(@HeaderMap Map<String,String> header, @Body SaveEvaluationReq request);

    @POST("./")
    Call<GetOrderDetailsRes> orderDetails(@HeaderMap Map<String,String> header, @Body ServiceOrderReq request);

    @POST("./")
    Call<ServicePriceRes> servicePrice(@HeaderMap Map<String,String> header, @Body ServicePriceReq request);

    @POST("./")
    Call<SupportOrderPayAliRes> payOrder(@HeaderMap Map<String,String> header, @Body SupportOrderPayReq request);

    /**
     * Takes PatientListRes.PatientDetails, a type nested in a response class, as its request body.
     */
    @POST("./")
    Call<PatientListRes> patientDetailsList(@HeaderMap Map<String,String> header, @Body PatientListRes.PatientDetails request);

    @POST("./")
    Call<PatientListRes> queryPatientList(@HeaderMap Map<String,String> header, @Body ServiceListReq request);

    /**
     * ServicePriceReq is the body for servicePrice and also for queryStartTime,
     * queryEvaluateMarkers, queryExpectDate and queryHospitals.
     */
    @POST("./")
    Call<StartTimeRes> queryStartTime(@HeaderMap Map<String,String> header, @Body ServicePriceReq request);

    /**
     * Used by InstitutionListTask; queryOrderList, queryPatientList, queryPatientDetails and
     * supportServiceList take the same ServiceListReq body.
     */
    @POST("./")
    Call<GetInstitutionListRes> queryInstitutionList(@HeaderMap Map<String,String> header, @Body ServiceListReq request);

    @POST("./")
    Call<EvaluateMarkerRes> queryEvaluateMarkers(@HeaderMap Map<String,String> header, @Body ServicePriceReq request);

    /**
     * Backs OrderListTask; the parsed GetOrderListRes is passed to its listener as an Object.
     */
    @POST("./")
    Call<GetOrderListRes> queryOrderList(@HeaderMap Map<String,String> header, @Body ServiceListReq request);

    @POST("./")
    Call<GetExpectDateRes> queryExpectDate(@HeaderMap Map<String,String> header, @Body ServicePriceReq request);

    /**
     * Same body type as queryPatientList, but parsed into GetPatientDetailsRes instead of
     * PatientListRes.
     */
    @POST("./")
    Call<GetPatientDetailsRes> queryPatientDetails(@HeaderMap Map<String,String> header, @Body ServiceListReq request);

    /**
     * Used by HospitalManagerTask.
     */
    @POST("./")
    Call<GetHosRes> queryHospitals(@HeaderMap Map<String,String> header, @Body ServicePriceReq request);


}
