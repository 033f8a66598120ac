package mhos.net.pay;

import com.retrofits.net.common.RequestBack;

import mhos.net.req.pay.ProjectPayCompleteDetailsReq;
import mhos.net.res.paydata.ProjectPayRes;

import modulebase.net.manager.MBaseAbstractManager;
import modulebase.net.manager.MBaseResultListener;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Queries outpatient forms that are already paid, by org, invoice number, ID card and patient
 * code.
 */
public class CompleteDetailsRequest extends MBaseAbstractManager {
    private ProjectPayCompleteDetailsReq completeDetailsReq;

    public CompleteDetailsRequest(RequestBack builder) {
        super(builder);
    }

    @Override
    protected void initReq() {
        completeDetailsReq = new ProjectPayCompleteDetailsReq();
        setBaseReq(completeDetailsReq);
    }

    /**
     * All four values are sent as given. Nothing here checks for null or empty values.
     */
    public void setCompleteDetailsParams(String orgid, String invoicenumber, String idcard, String patientcode) {
        completeDetailsReq.orgid=orgid;
        completeDetailsReq.invoicenumber=invoicenumber;
        completeDetailsReq.idcard=idcard;
        completeDetailsReq.patientcode=patientcode;
    }

    @Override
    protected void request(Retrofit retrofit, String service) {
        Call<MBaseResultObject<ProjectPayRes>> completeDetailsCall = retrofit.create(PayApi.class).getCompleteDetails(getHeaders(), completeDetailsReq);
        completeDetailsCall.enqueue(new MBaseResultListener<MBaseResultObject<ProjectPayRes>>(this,completeDetailsReq) {
            @Override
            public Object getObject(Response<MBaseResultObject<ProjectPayRes>> response) {
                MBaseResultObject<ProjectPayRes> body = response.body();
                // Returns the list part of the reply. The obj and page fields are not used.
                return body.list;
            }
        });
    }
}
