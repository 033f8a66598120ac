/*
 * Requests the sub-departments under a department code at a hospital. setDeptcode fills the body
 * created by initRequest, and getHosId reads the hospital id back from that body. sendRequest
 * posts the body through RegisteredApi.queryDeptsMinor and returns the result list.
 */
package mhos.net.registered;

import mhos.net.req.registered.HospitalDeptsMinorReq;
import mhos.net.res.registered.DeptsMinorRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe : 请求查科室小类
 */
public class DeptsMinorCall extends BaseRequest {
    private HospitalDeptsMinorReq req;

    public DeptsMinorCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new HospitalDeptsMinorReq();
        setRequest(req);
    }

    public void setDeptcode(String hosid,String deptcode) {
        req.deptcode = deptcode;
        req.hosId = hosid;
    }

    /**
     * Reads from the body, so it returns null until setDeptcode has stored a hospital id. It
     * throws NullPointerException if initRequest has not run.
     */
    public String getHosId(){
        return req.hosId;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryDeptsMinor(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DeptsMinorRes>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptsMinorRes>> response) {
                MBaseResultObject info = response.body();
                // The wrapper is used as a raw type, so the list is returned untyped.
                return info.list;
            }
        });
    }
}
