/*
 * Loads the details of one booking by id. setId fills the RegistrationDetailsReq made in
 * initRequest, and sendRequest posts it via RegisteredApi.fetchRegistrationDetails and returns the
 * response's obj.
 */
package mroom.net.registered;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.registered.RegistrationDetailsReq;
import mroom.net.res.registered.RegistrationDataRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe 获取预约详情
 */

public class RegistrationDetailsTask extends BaseRequest{

    private RegistrationDetailsReq registrationDetailsReq;

    public RegistrationDetailsTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        registrationDetailsReq=new RegistrationDetailsReq();
        setRequest(registrationDetailsReq);
    }

    /**
     * Has to run after initRequest, since it writes into the request that method creates.
     */
    public void setId(String id) {
        registrationDetailsReq.id=id;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        RegisteredApi service = retrofit.create(RegisteredApi.class);
        Call<MBaseResultObject<RegistrationDataRes>> call = service.fetchRegistrationDetails(getHeaders(),registrationDetailsReq);
        call.enqueue(new ApiCallback<MBaseResultObject<RegistrationDataRes>>(this,registrationDetailsReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RegistrationDataRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int code) {
                // Any success code is replaced by 1 before the base callback sees it.
                return super.getSuccessWhat(1);
            }

            @Override
            public int getFailureWhat(int code, String message) {
                // Any failure code becomes 2, with the server message kept; this pair differs from
                // the ones DeptTask and NumberTask use.
                return super.getFailureWhat(2, message);
            }
        });
    }
}
