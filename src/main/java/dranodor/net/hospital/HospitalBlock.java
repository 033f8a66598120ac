package dranodor.net.hospital;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.hos.HospitalBlockReq;
import dranodor.net.res.hos.HospitalBlockRes;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.config.HttpConfig;

import modulebase.net.api.ApiCallback;
import modulebase.net.api.BaseRequest;

/**
 * Fetches the block list for one hospital. parseResult returns the response's list field.
 */
public class HospitalBlock extends BaseRequest {
    private HospitalBlockReq request;

    public HospitalBlock(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new HospitalBlockReq();
        setRequest(request);
    }


    /**
     * Relies on initRequest having created request. Calling this before that would hit a null
     * request.
     */
    public void setBookHosId(String bookHosId) {
        request.bookHosId = bookHosId;
    }


    @Override
    protected void doRequest(Retrofit retrofit, String version) {
        retrofit.create(HospitalApi.class)
                .fetchHospitalBlocks(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<HospitalBlockRes>>(this, request) {
                    @Override
                    public Object parseResult(Response<MBaseResultObject<HospitalBlockRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessType(int type) {
                        // Fixed codes 1 and 2 replace the incoming type, matching HospitalFloors.
                        return super.getSuccessType(1);
                    }

                    @Override
                    public int getFailureType(int type, String message) {
                        return super.getFailureType(2, message);
                    }
                });
    }
}
