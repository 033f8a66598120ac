/*
 * Fetches an agreement article from the server. initRequest builds a fresh SysAgreementReq,
 * setNewsTitle fills in its title, and sendRequest posts it through CodeApi.requestAgreement with
 * the base class headers. The callback hands back the SysNews object from the response body and
 * reports the outcome with 901 or 902.
 */
package modulebase.net.code;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.req.code.SysAgreementReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.SysNews;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 协议
 */
public class AgreementRequester extends BaseRequest {

    private SysAgreementReq request;


    public AgreementRequester(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // Each preparation creates a new request. setNewsTitle must be called after
        // initRequest, because before the first preparation the field is null and a later
        // preparation drops the title.
        request = new SysAgreementReq();
        setRequest(request);
    }


    public void setNewsTitle(String title) {
        request.newsTitle = title;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, final String tag) {
        final Call<MBaseResultObject<SysNews>> call =
                retrofit.create(CodeApi.class).requestAgreement(getHeaders(), request);
        // The callback gets this requester and the request, but not the call or tag, unlike the
        // captcha and IM requesters.
        call.enqueue(new ApiCallback<MBaseResultObject<SysNews>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysNews>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // The incoming what is ignored. The fixed 901 here, and 902 on failure, are passed
                // to the base implementation, which decides the final value.
                return super.getSuccessWhat(901);
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return super.getFailureWhat(902, msg);
            }
        });
    }
}
