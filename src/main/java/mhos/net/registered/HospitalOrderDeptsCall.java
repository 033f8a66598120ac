/*
 * Loads the departments open for booking at a hospital. setHosId, plus setSfSsPb if called, fills
 * the body created in initRequest. sendRequest posts it through RegisteredApi.queryOrderDepts and
 * reports 303 on success and 309 on failure.
 */
package mhos.net.registered;

import mhos.net.req.registered.HospitalOrderDeptsReq;
import mhos.net.res.registered.DeptRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe : 请求看诊科室
 */
public class HospitalOrderDeptsCall extends BaseRequest {
    private HospitalOrderDeptsReq req;

    public HospitalOrderDeptsCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new HospitalOrderDeptsReq();
        setRequest(req);
    }

    public void setHosId(String hosId) {
        req.hosId = hosId;
    }

    /**
     * Sets sfSsPb to "0". Without this call the field keeps the body's default, and no method here
     * clears it again.
     */
    public void setSfSsPb(){
        req.sfSsPb = "0";
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryOrderDepts(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DeptRes>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptRes>> response) {
                // Reads list straight off the body, so a null body throws NullPointerException.
                return response.body().list;
            }

            @Override
            public int getFailureWhat(int errorCode, String msg) {
                return super.getFailureWhat(309, msg);
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(303);
            }
        });
    }
}
