/*
 * Fetches one contract document record by id. initRequest prepares a ContractReq naming the
 * doc-info service, and setContractId fills in the id. sendRequest posts it through
 * ContractApi.docInfo and returns the body's obj.
 */
package lorletor.net.contract;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.contract.ContractReq;
import lorletor.net.res.service.ContractDocRecordVo;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ContractInfoCall extends BaseRequest {
    private ContractReq request;

    public ContractInfoCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ContractReq();
        request.service = "smarthos.contract.doc.info";
        setRequest(request);
    }

    /**
     * Writes into the request built by initRequest, so call it only after that has run.
     */
    public void setContractId(String id) {
        request.contractId = id;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        ContractApi api = retrofit.create(ContractApi.class);
        api.docInfo(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<ContractDocRecordVo>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ContractDocRecordVo>> response) {
                // The single record comes from obj, not list; the raw type drops the generic type
                // of obj.
                MBaseResultObject body = response.body();
                return body.obj;
            }
        });
    }

}
