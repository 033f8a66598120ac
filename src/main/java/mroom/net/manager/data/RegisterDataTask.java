/*
 * Loads the supplement data last entered so that forms can be pre-filled. initRequest creates the
 * request and registers it with setRequest. sendRequest posts it through RegisteredApi and lets
 * ApiCallback report the reply's obj field under message code 702, or failures under 703.
 */
package mroom.net.manager.data;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.registered.RegisteredApi;
import mroom.net.req.registered.RegistrationDataReq;
import mroom.net.res.registered.RegistrationDataRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取上次填写的补充资料（预填）：成功 702（RegistrationDataRes，可能为空），失败 703
 */
public class RegisterDataTask extends BaseRequest {

    /**
     * Created in initRequest, which has to run before sendRequest uses it.
     */
    private RegistrationDataReq req;

    public RegisterDataTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new RegistrationDataReq();
        req.service = "smarthos.online.outpatient.supplement.last";
        setRequest(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).fetchRegistrationData(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<RegistrationDataRes>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RegistrationDataRes>> response) {
                        // Only obj is handed on; the other fields of the reply wrapper are
                        // dropped.
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int code) {
                        // The incoming code is ignored, so every success reports 702.
                        return super.getSuccessWhat(702);
                    }

                    @Override
                    public int getFailureWhat(int code, String msg) {
                        // Every failure reports 703 but keeps the server's message.
                        return super.getFailureWhat(703, msg);
                    }
                });
    }
}
