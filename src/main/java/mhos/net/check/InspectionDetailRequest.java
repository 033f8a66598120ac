/*
 * Sends an inspection detail query through CheckApi.fetchInspectionDetail. After
 * switchToCaseDetail it sends a case detail query instead. initRequest builds a
 * CheckCheckDetailReq preset with the inspection service name; switchToCaseDetail only rewrites
 * that name, so it must follow initRequest and come before the send. The callback passes the whole
 * MBaseResult body on and reports under fixed message codes.
 */
package mhos.net.check;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.check.CheckCheckDetailReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResult;

import retrofit2.Response;
import retrofit2.Retrofit;

public class InspectionDetailRequest extends BaseRequest {

    public  CheckCheckDetailReq request;

    public InspectionDetailRequest() {
        super(null);
    }

    public InspectionDetailRequest(HttpConfig callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        request = new CheckCheckDetailReq();
        request.service = "smarthos.operation.report.inspectiondetail";
        setRequest(request);
    }

    /**
     * Nothing switches the name back. Later sends keep the case detail service until initRequest
     * builds a new request.
     */
    public void switchToCaseDetail(){
        request.service="smarthos.operation.report.casedetail";
    }

    @Override
    protected void sendRequest(Retrofit api, String tag) {
        api.create(CheckApi.class).fetchInspectionDetail(getHeaders(),request).enqueue(new ApiCallback<MBaseResult>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            //使用本接口自己的错误码
            @Override
            public int getSuccessWhat(int what) {
                // The incoming what is ignored, so every success from this call is reported to the
                // base as 7061.
                return super.getSuccessWhat(7061);
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                // Failures are reported as 7062, with the original msg kept.
                return super.getFailureWhat(7062, msg);
            }
        });
    }

}
