/*
 * Fetches the hospitals in one city. initRequest creates and registers a HospitalReq, and
 * setCityId fills its cityid. sendRequest posts that body through HospitalApi.fetchHospitals with
 * the caller's tag. The list field of the YyghYyxx wrapper is returned, and success and failure
 * are reported as 2223 and 2224.
 */
package dranodor.net.hospital;

import modulebase.net.res.MBaseResultObject;

import mhos.net.req.registered.HospitalReq;
import mhos.net.res.registered.YyghYyxx;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

public class HospitalsByCity extends BaseRequest {
    private HospitalReq request;

    public HospitalsByCity(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new HospitalReq();
        setRequest(request);
    }


    /**
     * Writes the request's cityid field; valid only after initRequest has created the body.
     */
    public void setCityId(String cityid) {
        request.cityid = cityid;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HospitalApi.class)
                .fetchHospitals(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<YyghYyxx>>(this, request, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<YyghYyxx>> response) {
                        // Returns the list field, while HospitalDetails, which reports under the
                        // same what codes, returns obj.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // The incoming what is ignored in both overrides.
                        return super.getSuccessWhat(2223);
                    }

                    @Override
                    public int getFailureWhat(int what, String message) {
                        return super.getFailureWhat(2224, message);
                    }
                });
    }
}
