/*
 * Builds a HospitalBlockReq once in initRequest, lets the caller set the hospital id on it, and
 * posts it in sendRequest through HospitalApi.fetchHospitalBlocks. The ApiCallback maps the
 * outcome to fixed what codes before handing it to the base class.
 */
package dranodor.net.hospital;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.hos.HospitalBlockReq;
import dranodor.net.res.hos.HospitalBlockRes;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

/**
 * Fetches the block list for one hospital. parseResponse returns the response's list field.
 */
public class HospitalBlock extends BaseRequest {
    /**
     * Created in initRequest and registered with setRequest; the setter and sendRequest both work
     * on this one object.
     */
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
     * Writes straight into the body object, so it must run after initRequest (request is null
     * before that) and before sending.
     */
    public void setBookHosId(String bookHosId) {
        request.bookHosId = bookHosId;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HospitalApi.class)
                .fetchHospitalBlocks(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<HospitalBlockRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<HospitalBlockRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes 1 and 2 replace the incoming what, matching HospitalFloors.
                        return super.getSuccessWhat(1);
                    }

                    @Override
                    public int getFailureWhat(int what, String message) {
                        return super.getFailureWhat(2, message);
                    }
                });
    }
}
