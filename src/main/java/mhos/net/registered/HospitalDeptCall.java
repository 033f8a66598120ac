/*
 * Loads a hospital's departments. setHosId and setDeptLevel fill the body made in initRequest.
 * sendRequest posts it through RegisteredApi.queryDept and returns the DeptRes list without
 * overriding the message codes.
 */
package mhos.net.registered;

import mhos.net.req.registered.HospitalDeptReq;
import mhos.net.res.registered.DeptRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe : 请求查院科
 */
public class HospitalDeptCall extends BaseRequest {
    private HospitalDeptReq req;

    public HospitalDeptCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new HospitalDeptReq();
        setRequest(req);
    }

    /**
     * Asks for level-2 departments with departments and doctors included. Nothing in this class
     * sets these back, so they persist for later sends.
     */
    public void setDeptLevel() {
        req.deptLevel = 2;
        req.hasDept = true;
        req.hasDoc = true;

    }


    public void setHosId(String hosId) {
        req.hosId = hosId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryDept(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DeptRes>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptRes>> response) {
                MBaseResultObject info = response.body();
                // The list is passed on as received, null included.
                return info.list;
            }
        });
    }
}
