/*
 * Loads the doctor's notes for an examination as a paged request through MedicalApi.getMedicalDoc.
 * No method here sets fields on the body, so it is sent as initRequest built it. The callback
 * returns the result list and records the response's page on this request.
 */
package mhos.net.medical;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.medical.MedicalsDocReq;
import mhos.net.res.medical.MedicalDoc;

import modulebase.net.manager.BasePageRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MedicalDocRequest extends BasePageRequest {
    private MedicalsDocReq docReq;
    public MedicalDocRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        docReq = new MedicalsDocReq();
        setRequest(docReq);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<MedicalDoc>> medicalDocCall = retrofit.create(MedicalApi.class).getMedicalDoc(getHeaders(), docReq);
        medicalDocCall.enqueue(new ApiCallback<MBaseResultObject<MedicalDoc>>(this,docReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MedicalDoc>> response) {
                MBaseResultObject<MedicalDoc> object = response.body();
                // MedicalDocRequest.this is needed because plain this inside the anonymous
                // callback is the callback. The page is stored before the list is returned, so the
                // paging state follows the latest response.
                MedicalDocRequest.this.setPage(object.page);
                return object.list;
            }
        });
    }
}
