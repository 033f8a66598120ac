/*
 * Sends the supplementary information for an outpatient booking. initRequest creates the
 * RegistrationDataReq with the supplement service preset, and useModifyService can switch it to
 * the modify service. setSupplementData fills in the record id and history texts. sendRequest
 * posts it via RegisteredApi.fetchRegistrationData and returns the response's obj.
 */
package mroom.net.registered;

import java.util.List;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.registered.RegistrationDataReq;
import mroom.net.res.registered.RegistrationDataRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe 补充预约资料
 */

public class RegistrationDataTask extends BaseRequest {

    private RegistrationDataReq registrationDataReq;

    public RegistrationDataTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        registrationDataReq=new RegistrationDataReq();
        // Each new task starts on the supplement service, because this request object belongs to
        // the task.
        registrationDataReq.service="smarthos.online.outpatient.supplement";//默认创建
        setRequest(registrationDataReq);
    }

    /**调用后改用修改服务*/
    public void useModifyService(){
        // Relies on initRequest having run, and has to come before sendRequest to take effect.
        registrationDataReq.service="smarthos.online.outpatient.modify";
    }

    /**
     * Every field is overwritten, so null arguments clear values. The attachment list is stored as
     * the given reference.
     */
    public void setSupplementData(String id, String diseaseDescription, String presentingComplaint, String pastHistory, String familyHistory, String allergyHistory, List<String> attaIdList) {
        registrationDataReq.presentingComplaint=presentingComplaint;
        registrationDataReq.pastHistory=pastHistory;
        registrationDataReq.familyHistory=familyHistory;
        registrationDataReq.allergyHistory=allergyHistory;
        registrationDataReq.diseaseDescription=diseaseDescription;
        registrationDataReq.attaIdList=attaIdList;
        registrationDataReq.id=id;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        RegisteredApi service = retrofit.create(RegisteredApi.class);
        Call<MBaseResultObject<RegistrationDataRes>> call = service.fetchRegistrationData(getHeaders(),registrationDataReq);
        call.enqueue(new ApiCallback<MBaseResultObject<RegistrationDataRes>>(this,registrationDataReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RegistrationDataRes>> response) {
                return response.body().obj;
            }
        });
    }
}
