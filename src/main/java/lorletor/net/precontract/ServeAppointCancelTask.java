/*
 * Cancels a health-service appointment by posting a status update. initRequest leaves the service
 * name unset, and cancelServeAppoint supplies it along with the id, the reason and the fixed
 * CANCEL status, so it must be called before sending. sendRequest posts through getServeAppoint
 * and hands back the reply's obj field.
 */
package lorletor.net.precontract;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.precontract.PrecontractReq;
import lorletor.net.res.precontract.ContractServeAppointVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 保健服务 预约取消信息
 */
public class ServeAppointCancelTask extends BaseRequest {
    public ServeAppointCancelTask(HttpConfig http) {
        super(http);
    }

    @Override
    protected void initRequest() {
        request = new PrecontractReq();
        setRequest(request);
    }

    private PrecontractReq request;

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        PrecontractApi api = retrofit.create(PrecontractApi.class);
        // Every PrecontractApi method posts to the same path, so it is the body's service field
        // that differs on the wire. The method chosen only fixes the response type as
        // ContractServeAppointVo.
        api.getServeAppoint(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<ContractServeAppointVo>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ContractServeAppointVo>> response) {
                        MBaseResultObject bean = response.body();
                        return bean.obj;
                    }
                });
    }

    //请求参数
    public void cancelServeAppoint(String serveAppointId, String reason) {
        request.service =  "smarthos.contract.serve.appoint.status.update";
        request.serveAppointId = serveAppointId;
        request.reason = reason;
        request.status = "CANCEL";
    }
}
