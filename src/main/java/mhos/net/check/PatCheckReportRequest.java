/*
 * Sends the patient check report service call through CheckApi.postRequest. The body is a bare
 * MBaseReq with only the service name set. The whole MBaseResult body goes to ApiCallback.
 */
package mhos.net.check;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PatCheckReportRequest extends BaseRequest {

    /**
     * Creates the shared instance on the first call and returns that same one afterwards. The
     * constructor stays public, so separate instances can still exist alongside it.
     */
    public static PatCheckReportRequest getInstance() {
        if (instance == null) {
            instance = new PatCheckReportRequest();
        }
        return instance;
    }

    private static PatCheckReportRequest instance = null;

    public MBaseReq request;

    public PatCheckReportRequest() {
        super(null);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        request.service = "smarthos.user.pat.checkreport";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit api, String tag) {
        api.create(CheckApi.class).postRequest(getHeaders(), request).enqueue(new ApiCallback<MBaseResult>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }
        });
    }

}
