/*
 * Fetches the common guide list. requestGuideList sets the service name on the body created in
 * initRequest. sendRequest posts that body through HelpService and hands the response's list field
 * to the base callback.
 */
package maccount.net.help;

import maccount.net.req.help.HelpReq;
import maccount.net.res.help.HelpRes;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：帮助列表
 */

public class HelpListRequest extends BaseRequest {
    private HelpReq request;

    public HelpListRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new HelpReq();
        setRequest(request);
    }

    /**
     * Only sets the service name; the caller still has to trigger the send.
     */
    public void requestGuideList(){
        request.service = "smarthos.information.news.commguide.list";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        HelpService helpService = retrofit.create(HelpService.class);
        Call<MBaseResultObject<HelpRes>> serviceCall = helpService.getHelpList(getHeaders(), request);
        // Built without a tag and without overriding getSuccessWhat, so ApiCallback's default
        // success code applies to this request.
        serviceCall.enqueue(new ApiCallback<MBaseResultObject<HelpRes>>(this,request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HelpRes>> response) {
                return response.body().list;
            }
        });
    }
}
