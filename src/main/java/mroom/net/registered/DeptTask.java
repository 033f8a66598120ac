/*
 * Fetches a hospital's departments. initRequest creates and registers the HospitalOrderDeptsReq,
 * and setHosId fills in the hospital. sendRequest posts it via RegisteredApi.fetchHospitalDepts
 * and returns the list from the response. The callback swaps the server's success and failure
 * codes for fixed values before passing them to the base callback.
 */
package mroom.net.registered;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import mhos.net.req.registered.HospitalOrderDeptsReq;
import mhos.net.res.registered.DeptRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe 获取医院科室
 */

public class DeptTask extends BaseRequest{

    private HospitalOrderDeptsReq hospitalOrderDeptsReq;

    public DeptTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        hospitalOrderDeptsReq=new HospitalOrderDeptsReq();
        setRequest(hospitalOrderDeptsReq);
    }

    public void setHosId(String hosId) {
        hospitalOrderDeptsReq.hosId=hosId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        RegisteredApi service = retrofit.create(RegisteredApi.class);
        Call<MBaseResultObject<DeptRes>> call = service.fetchHospitalDepts(getHeaders(),hospitalOrderDeptsReq);
        call.enqueue(new ApiCallback<MBaseResultObject<DeptRes>>(this,hospitalOrderDeptsReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptRes>> response) {
                return response.body().list;
            }

            @Override
            public int getFailureWhat(int code, String message) {
                // The incoming code is ignored and 309 is always passed on, with the server
                // message kept.
                return super.getFailureWhat(309, message);
            }

            @Override
            public int getSuccessWhat(int code) {
                // Likewise, any success code is replaced by 303.
                return super.getSuccessWhat(303);
            }
        });
    }
}
