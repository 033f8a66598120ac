/*
 * Fetches the registration records of one patient. setPatientId fills the RegistrationRecordReq
 * made in initRequest, and sendRequest posts it via RegisteredApi.fetchRegistrationRecords and
 * returns the list from the HisOrder response.
 */
package mroom.net.registered;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.registered.RegistrationRecordReq;
import mroom.net.res.registered.HisOrder;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe 获取挂号记录
 */

public class RegistrationRecordTask extends BaseRequest{

    private RegistrationRecordReq registrationRecordReq;

    public RegistrationRecordTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        registrationRecordReq=new RegistrationRecordReq();
        setRequest(registrationRecordReq);
    }

    public void setPatientId(String patientid) {
        // orgid is set to the fixed value "01001" on each call, so it is only present once
        // setPatientId has run, and callers cannot choose it.
        registrationRecordReq.orgid="01001";
        registrationRecordReq.patientid=patientid;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        RegisteredApi service = retrofit.create(RegisteredApi.class);
        Call<MBaseResultObject<HisOrder>> call = service.fetchRegistrationRecords(getHeaders(),registrationRecordReq);
        // No tag is passed to this callback, unlike QueueListTask and NumberTask.
        call.enqueue(new ApiCallback<MBaseResultObject<HisOrder>>(this,registrationRecordReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HisOrder>> response) {
                // No success or failure codes are overridden here, so ApiCallback's own handling
                // applies.
                return response.body().list;
            }
        });
    }
}
