/*
 * Fetches the details of one service flow. initRequest tags a ServiceReq with the flow-info
 * service name, and setServeFlowId sets the flow to load. sendRequest posts through getServeFlow
 * and returns the reply's ContractServeFlowVo obj.
 */
package lorletor.net.service;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.service.ServiceReq;
import lorletor.net.res.service.ContractServeFlowVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ServeFlowInfoTask extends BaseRequest {
    public ServeFlowInfoTask(HttpConfig http) {
        super(http);
    }

    /**
     * initRequest creates this field and setServeFlowId writes into it, so setServeFlowId must be
     * called after initRequest.
     */
    private ServiceReq request;

    @Override
    protected void initRequest() {
        request = new ServiceReq();
        request.service = "smarthos.contract.serve.flow.info";
        setRequest(request);
    }

    //请求参数
    public void setServeFlowId(String serveFlowId) {
        request.serveFlowId = serveFlowId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        ServiceApi api = retrofit.create(ServiceApi.class);
        api.getServeFlow(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<ContractServeFlowVo>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ContractServeFlowVo>> response) {
                        // No success or failure code is overridden here, so the base ApiCallback's
                        // defaults apply.
                        return response.body().obj;
                    }
                });
    }
}
