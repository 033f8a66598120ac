/*
 * Posts a HospitalDetailsReq for one hospital through HospitalApi.fetchHospitalDetails and hands
 * back the single obj of the wrapped HosDetailsRes rather than a list. initRequest creates and
 * registers the body, setBookHosId fills it, and sendRequest sends that same object.
 */
package dranodor.net.hospital;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.hos.HospitalDetailsReq;
import dranodor.net.res.hos.HosDetailsRes;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

public class HospitalDetails extends BaseRequest {
    /**
     * Only assigned in initRequest; setBookHosId dereferences it, so calling the setter before
     * that throws NullPointerException.
     */
    private HospitalDetailsReq request;

    public HospitalDetails(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new HospitalDetailsReq();
        setRequest(request);
    }


    public void setBookHosId(String bookHosId) {
        request.bookHosId = bookHosId;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HospitalApi.class)
                .fetchHospitalDetails(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<HosDetailsRes>>(this, request, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<HosDetailsRes>> response) {
                        // Reads obj, the wrapper's single-object field, where list-based requests
                        // such as HospitalBlock read list.
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // The incoming what is discarded. Success always reports 2223 and failure
                        // 2224, the same pair HospitalsByCity uses.
                        return super.getSuccessWhat(2223);
                    }

                    @Override
                    public int getFailureWhat(int what, String message) {
                        return super.getFailureWhat(2224, message);
                    }
                });
    }
}
