/*
 * Builds and sends a request that moves a contract to the CANCEL status. initRequest creates the
 * ContractReq with the status-update service name, and cancelContract fills in the status,
 * contract id and reason. sendRequest then posts it through ContractApi.updateStatus and hands
 * back the response's obj. Success and failure are reported under the fixed codes 3001 and 3002,
 * whatever code comes in.
 */
package lorletor.net.contract;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.contract.ContractReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ContractCancelCall extends BaseRequest {
    /**
     * Created in initRequest; cancelContract writes into it, so it must run after initRequest or
     * it hits a null request.
     */
    private ContractReq request;

    public ContractCancelCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ContractReq();
        request.service = "smarthos.contract.doc.status.update";
        setRequest(request);
    }

    // Sets the contract status to CANCEL with the given reason
    public void cancelContract(String contractId, String cancelReason) {
        request.status = "CANCEL";
        request.contractId = contractId;
        request.cancelReason = cancelReason;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        ContractApi api = retrofit.create(ContractApi.class);
        api.updateStatus(getHeaders(), request).enqueue((new ApiCallback<MBaseResultObject<Object>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                MBaseResultObject<Object> body = response.body();
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int code) {
                return super.getSuccessWhat(3001);
            }

            @Override
            public int getFailureWhat(int code, String message) {
                return super.getFailureWhat(3002, message);
            }
        }));
    }


}
