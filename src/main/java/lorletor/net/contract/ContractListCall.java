/*
 * Fetches a page of contract document records by extending the paging base request. It posts a
 * ContractReq naming the doc-list service through ContractApi.listDocs and returns the body's
 * list.
 */
package lorletor.net.contract;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.contract.ContractReq;
import lorletor.net.res.service.ContractDocRecordVo;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ContractListCall extends BasePageRequest {
    private ContractReq request;

    public ContractListCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ContractReq();
        request.service = "smarthos.contract.doc.list";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        ContractApi api = retrofit.create(ContractApi.class);
        api.listDocs(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<ContractDocRecordVo>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ContractDocRecordVo>> response) {
                MBaseResultObject body = response.body();
                // Copies the page data from the response onto the outer call with setPage before
                // the rows are returned. The qualified this is needed because this callback is an
                // anonymous inner class.
                ContractListCall.this.setPage(body.page);
                return body.list;
            }
        });
    }
}
