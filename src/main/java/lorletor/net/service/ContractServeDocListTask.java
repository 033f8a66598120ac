/*
 * Loads the contract-service doctor entries for one doctor id. initRequest tags a ServiceReq with
 * the doctor-list service name, and setDocId fills in the id. sendRequest posts through
 * listContractServeDocs and returns the reply's list field rather than obj.
 */
package lorletor.net.service;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.service.ServiceReq;
import lorletor.net.res.service.ContractServeDocVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des: 获取医生列表
 */
public class ContractServeDocListTask extends BaseRequest {
    public ContractServeDocListTask(HttpConfig http) {
        super(http);
    }

    /**
     * Only initRequest assigns this field, so calling setDocId before it has run would throw a
     * NullPointerException.
     */
    private ServiceReq request;

    @Override
    protected void initRequest() {
        request = new ServiceReq();
        request.service = "smarthos.contract.serve.doc.list";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        ServiceApi api = retrofit.create(ServiceApi.class);
        api.listContractServeDocs(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<ContractServeDocVo>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ContractServeDocVo>> response) {
                        // There is no paging here: the reply's page data is ignored and the whole
                        // list is handed on.
                        return response.body().list;
                    }
                });
    }

    //请求参数
    public void setDocId(String docId) {
        request.docId = docId;
    }

}
