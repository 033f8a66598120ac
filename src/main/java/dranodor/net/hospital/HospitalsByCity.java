package dranodor.net.hospital;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.hos.HospitalReq;
import dranodor.net.res.hos.YyghYyxx;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.config.HttpConfig;

import modulebase.net.api.ApiCallback;
import modulebase.net.api.BaseRequest;

/**
 * Lists hospitals for a city. The result is the response's list of YyghYyxx entries.
 */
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
     * Writes straight into request, so initRequest must have run first. The request field is named
     * cityid.
     */
    public void setCityId(String cityid) {
        request.cityid = cityid;
    }


    @Override
    protected void doRequest(Retrofit retrofit, String version) {
        retrofit.create(HospitalApi.class)
                .fetchHospitals(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<YyghYyxx>>(this, request, version) {
                    @Override
                    public Object parseResult(Response<MBaseResultObject<YyghYyxx>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessType(int type) {
                        // The incoming type is ignored in both overrides.
                        return super.getSuccessType(2223);
                    }

                    @Override
                    public int getFailureType(int type, String message) {
                        return super.getFailureType(2224, message);
                    }
                });
    }
}
