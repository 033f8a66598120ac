/*
 * Asks for a department's work schedule at a hospital. initRequest makes the body, and setHosDept
 * (plus markSspb, if called) fills it. sendRequest posts it through RegisteredApi.queryDeptWork
 * and returns the single obj from the result rather than a list.
 */
package mhos.net.registered;

import mhos.net.req.registered.DeptWorkReq;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe : 请求查科主
 */
public class DeptWorkCall extends BaseRequest {
    private DeptWorkReq req;

    public DeptWorkCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new DeptWorkReq();
        setRequest(req);
    }
    public void setHosDept(String hosid, String deptid) {
        req.hosId = hosid;
        req.deptId = deptid;
    }
    /**
     * Sets isSspb to "2"; nothing in this class clears it again on the same object.
     */
    public void markSspb(){
        req.isSspb = "2";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryDeptWork(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                MBaseResultObject<YyghYyysVo> resultObject = response.body();
                // Unlike DeptDocCall, which uses the same result type, this takes obj instead of
                // list.
                return resultObject.obj;
            }
        });
    }
}
