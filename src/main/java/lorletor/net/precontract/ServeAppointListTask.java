/*
 * Fetches the appointment list for one contract, page by page. The request is created with the
 * list service name, and setContractId narrows it to one contract. Each reply's page data is
 * pushed into the inherited paging state before its list is returned to the callback.
 */
package lorletor.net.precontract;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.precontract.PrecontractReq;
import lorletor.net.res.precontract.ContractServeAppointVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 保健服务 预约列表
 */
public class ServeAppointListTask extends BasePageRequest {
    public ServeAppointListTask(HttpConfig http) {
        super(http);
    }

    @Override
    protected void initRequest() {
        request = new PrecontractReq();
        request.service = "smarthos.contract.serve.appoint.list";
        setRequest(request);
    }

    /**
     * setContractId and sendRequest share this field, but only initRequest creates it.
     */
    private PrecontractReq request;

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        PrecontractApi api = retrofit.create(PrecontractApi.class);
        api.listServeAppoints(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<ContractServeAppointVo>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ContractServeAppointVo>> response) {
                        MBaseResultObject bean = response.body();
                        // The page info is stored first, so the paging state matches the list
                        // returned on the next line.
                        ServeAppointListTask.this.setPage(bean.page);
                        return bean.list;
                    }
                });
    }

    public void setContractId(String contractId) {
        request.contractId = contractId;
    }
}
