/*
 * Declares the Retrofit calls for medical records, discharge summaries, prescriptions and
 * electronic invoices. All of them post to "./", the base URL, with the caller's header map. The
 * service field set by each request class selects the operation. This is how the discharge summary
 * and prescription calls share CheckOutReq, and the two invoice calls share InvoiceListReq. Each
 * call returns its own response type rather than a common wrapper.
 */
package mhos.net.disease;

import java.util.Map;

import mhos.net.req.disease_his.CheckOutReq;
import mhos.net.req.disease_his.DiseaseHisReq;
import mhos.net.req.disease_his.InvoiceListReq;
import mhos.net.res.disease_his.CheckOutRes;
import mhos.net.res.disease_his.DiseaseHistoryRes;
import mhos.net.res.disease_his.InvoiceInfoRes;
import mhos.net.res.disease_his.InvoiceListRes;
import mhos.net.res.disease_his.PrescriptionRecordRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DiseaseHisApi {

    //病历列表
    @POST("./")
    Call<DiseaseHistoryRes> fetchDiseaseHistory(@HeaderMap Map<String, String> headerParams, @Body DiseaseHisReq detailReq);

    //出院小结
    @POST("./")
    Call<CheckOutRes> fetchDischargeSummary(@HeaderMap Map<String, String> headerParams, @Body CheckOutReq checkOutReq);

    //处方笺
    @POST("./")
    Call<PrescriptionRecordRes> fetchPrescriptionRecord(@HeaderMap Map<String, String> headerParams, @Body CheckOutReq checkOutReq);

    //获取电子发票列表
    @POST("./")
    Call<InvoiceListRes> fetchInvoiceList(@HeaderMap Map<String, String> headerParams, @Body InvoiceListReq invoiceListReq);

    //开票
    @POST("./")
    Call<InvoiceInfoRes> fetchInvoiceInfo(@HeaderMap Map<String, String> headerParams, @Body InvoiceListReq invoiceListReq);
}
