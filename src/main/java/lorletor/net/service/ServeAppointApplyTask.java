/*
 * Books a health-service appointment. initRequest creates a SubmitServeReq with the apply service
 * name. setAppointParams copies in the service flow, the way, the preferred date and half-day, the
 * remarks, the address and the contact details, and sendRequest posts it through
 * applyServeAppoint. Success and failure are reported under the fixed codes 89777 and 99988,
 * whatever code the base callback passes in.
 */
package lorletor.net.service;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.service.SubmitServeReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des: 保健服务 预约
 */
public class ServeAppointApplyTask extends BaseRequest {
    public ServeAppointApplyTask(HttpConfig http) {
        super(http);
    }

    /**
     * This is a SubmitServeReq rather than the ServiceReq used by the other tasks in this package,
     * because applyServeAppoint is declared to take that body type.
     */
    private SubmitServeReq request;

    @Override
    protected void initRequest() {
        request = new SubmitServeReq();
        request.service = "smarthos.contract.serve.appoint.apply";
        setRequest(request);
    }

    //请求参数
    public void setAppointParams(String serveFlowId, String serveWay, String expectedDate,
                                 String expectedAmpm, String remarks, String areaCode,
                                 String address, String name, String mobile) {
        request.serveFlowId = serveFlowId;
        request.serveWay = serveWay;
        request.expectedDate = expectedDate;
        request.expectedAmpm = expectedAmpm;
        request.remarks = remarks;
        request.areaCode = areaCode;
        request.address = address;
        request.name = name;
        request.mobile = mobile;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        ServiceApi api = retrofit.create(ServiceApi.class);
        api.applyServeAppoint(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<String>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // The incoming what is ignored, and the base handler always receives 89777 as
                // the success code.
                return super.getSuccessWhat(89777);
            }

            // The server's errCode is replaced by 99988 while errMsg passes through unchanged, so
            // listeners always see one failure code but still get the server's message.
            @Override
            public int getFailureWhat(int errCode, String errMsg) {
                return super.getFailureWhat(99988, errMsg);
            }
        });
    }
}
