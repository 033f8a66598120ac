/*
 * Fetches the details of one examination form. initRequest creates the body and registers it with
 * setRequest, and setMedicalExaminationCode fills it in. sendRequest then posts it through
 * MedicalApi.getMedicalDetails and returns the wrapper's list. The setter writes into the body
 * that initRequest creates, so it must run after initRequest.
 */
package mhos.net.medical;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.medical.MedicalsDetailsReq;
import mhos.net.res.medical.MedicalDetailsRes;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MedicalDetailsRequest extends BaseRequest {
    private MedicalsDetailsReq detailsReq;
    public MedicalDetailsRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        detailsReq = new MedicalsDetailsReq();
        setRequest(detailsReq);
    }

    /**
     * 设置体检单号
     * @param medicalExaminationCode 体检单号
     */
    public void setMedicalExaminationCode(String medicalExaminationCode){
        // orgid is fixed here rather than passed in, so every details query sends the same value.
        detailsReq.orgid="01001";
        detailsReq.medicalexaminationcode=medicalExaminationCode;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<MedicalDetailsRes>> detailsEntityCall = retrofit.create(MedicalApi.class).getMedicalDetails(getHeaders(), detailsReq);
        detailsEntityCall.enqueue(new ApiCallback<MBaseResultObject<MedicalDetailsRes>>(this,detailsReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MedicalDetailsRes>> response) {
                MBaseResultObject<MedicalDetailsRes> object = response.body();
                // Only list is returned; a page field on the wrapper is ignored, and ApiCallback's
                // default success and failure codes apply.
                return object.list;
            }
        });
    }
}
