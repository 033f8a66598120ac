/*
 * Declares the Retrofit calls of the prescription module. Each posts to the same base path "./"
 * with a header map and a JSON body, so the calls differ only in body and reply types.
 * postCommonRequest takes a plain MBaseReq and returns an Integer obj, and ShippingCountTask uses
 * it. postUnpaidInvoices serves both UnpaidInvoiceTask and PendPayListTask, which send the same
 * PrescriptionsReq type with different service strings.
 */
package mroom.net.prescription;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import mhos.net.req.registered.HospitalReq;
import mroom.net.req.prescription.PrescriptionsDetailsReq;
import mroom.net.req.prescription.PrescriptionsPdfReq;
import mroom.net.req.prescription.PrescriptionsReq;
import mroom.net.res.prescription.InvoiceDetailInfo;
import mroom.net.res.prescription.InvoiceInfo;
import mroom.net.res.prescription.InvoiceUnpaidInfo;
import mhos.net.res.registered.YyghYyxx;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The list calls return MBaseResultObject typed on the entry class, whose list field the tasks
 * read. The voucher and common calls are read through obj.
 */
public interface PrescriptionApi {

    /**
     * 通用
     * */
    @POST("./")
    Call<MBaseResultObject<Integer>> postCommonRequest(@HeaderMap Map<String, String> headerMap, @Body MBaseReq req);

    /**
     * 获取处方列表
     */
    @POST("./")
    Call<MBaseResultObject<InvoiceInfo>> postInvoiceList(@HeaderMap Map<String, String> headerMap, @Body PrescriptionsReq req);

    /**
     * 获取处方未支付列表
     * */
    @POST("./")
    Call<MBaseResultObject<InvoiceUnpaidInfo>> postUnpaidInvoices(@HeaderMap Map<String, String> headerMap, @Body PrescriptionsReq req);

    /**
     * 获取处方明细
     */
    @POST("./")
    Call<MBaseResultObject<InvoiceDetailInfo>> postInvoiceDetail(@HeaderMap Map<String, String> headerMap, @Body PrescriptionsDetailsReq req);

    /**
     * 获取医院列表
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyxx>> postHospitalList(@HeaderMap Map<String, String> headerMap, @Body HospitalReq req);

    /**
     * 获取处方电子凭证
     */
    @POST("./")
    Call<MBaseResultObject<String>> postPrescriptionPdf(@HeaderMap Map<String, String> headerMap, @Body PrescriptionsPdfReq req);



}
