/*
 * Requests the electronic voucher of a prescription. setInvoiceParams puts an invoice number and
 * an identification number into a fresh PrescriptionsPdfReq. sendRequest posts it through
 * PrescriptionApi.postPrescriptionPdf, and the String obj of the reply becomes the result.
 */
package mroom.net.prescription;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.prescription.PrescriptionsPdfReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取处方相关电子凭证
 */

public class PrescriptionPdfTask extends BaseRequest {

    private PrescriptionsPdfReq req;

    public PrescriptionPdfTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new PrescriptionsPdfReq();
        setRequest(req);
    }

    /**
     * @param invoicenumber 取自处方列表
     * @param identificationnumber 身份证号
     * */
    public void setInvoiceParams(String invoicenumber,String identificationnumber) {
        // Both values go straight into req, so this setter must follow initRequest. No service or
        // orgid is set anywhere in this class.
        req.invoicenumber = invoicenumber;
        req.identificationnumber = identificationnumber;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        PrescriptionApi api =retrofit.create(PrescriptionApi.class);
        // No tag is given to ApiCallback, and getFailureWhat is left to the base callback.
        api.postPrescriptionPdf(getHeaders(),req).enqueue(new ApiCallback<MBaseResultObject<String>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            // Only request failures are remapped, to 1020, and the incoming what is ignored. Service
            // failures keep the base handling.
            @Override
            public int getSuccessWhat(int what) {
                /**
                 * 加载失败
                 * */
                return super.getSuccessWhat(1020);
            }
        });
    }
}
