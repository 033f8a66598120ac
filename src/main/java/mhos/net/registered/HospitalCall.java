/*
 * Lists the hospitals in one area. setCityId stores the area id in the body created by
 * initRequest. sendRequest posts it through RegisteredApi.queryHospitals and returns the YyghYyxx
 * list, with success code 2223 and failure code 2224.
 */
package mhos.net.registered;

import mhos.net.req.registered.HospitalReq;
import mhos.net.res.registered.YyghYyxx;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HospitalCall extends BaseRequest {
    private HospitalReq req;

    public HospitalCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new HospitalReq();
        setRequest(req);
    }

    //区域id
    public void setCityId(String areaId) {
        // The area id is stored in the body's cityid field.
        req.cityid = areaId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryHospitals(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<YyghYyxx>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyxx>> response) {
                MBaseResultObject<YyghYyxx> info = response.body();
                return info.list;
            }

            @Override
            public int getSuccessWhat(int what) {
                // Ignores the incoming what and always reports 2223. Failures likewise always
                // report 2224, whatever errorCode is.
                return super.getSuccessWhat(2223);
            }

            @Override
            public int getFailureWhat(int errorCode, String msg) {
                return super.getFailureWhat(2224, msg);
            }
        });
    }
}
