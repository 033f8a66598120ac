/*
 * Sends a charge request for one business item. initRequest creates a fresh DeductionReq,
 * setBizInfo and setFee fill it, and sendRequest posts it through DeductionApi. The callback
 * returns the DeductionRes from the body and reports what 1000 on success and 1001 on any failure,
 * whatever the message.
 */
package modulebase.net.deduction;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.deduction.DeductionReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.deduction.DeductionRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 扣款
 */
public class DeductionRequester extends BaseRequest {

    DeductionReq request;

    public DeductionRequester(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // Each preparation creates a new request, so setBizInfo and setFee must follow
        // initRequest.
        request = new DeductionReq();
        setRequest(request);
    }


    public void setBizInfo(String bizType, String bizId) {
        request.bizType = bizType;
        request.bizId = bizId;
    }


    /**
     * The value is stored as given with no range check, so zero or negative amounts are posted
     * unchanged.
     */
    public void setFee(int fee) {
        request.fee = fee;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        final Call<MBaseResultObject<DeductionRes>> call =
                retrofit.create(DeductionApi.class).requestDeduction(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<DeductionRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeductionRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // Both codes are returned directly and the incoming what and msg are ignored, so
                // callers cannot tell failure causes apart by what.
                return 1000;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 1001;
            }
        });
    }

}
