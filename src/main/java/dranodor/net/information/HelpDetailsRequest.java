/*
 * Fetches either one news item or a news list through the getHelpDetails endpoint, using the
 * caller-chosen loader to set the body's fields and service name. The reply's obj field is handed
 * to ApiCallback, which reports it with message code 800 on success and 801 on failure.
 */
package dranodor.net.information;

import modulebase.net.res.MBaseResultObject;

import maccount.net.req.help.HelpDetailsReq;
import maccount.net.res.help.HelpDetailsRes;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HelpDetailsRequest extends BaseRequest {
    private HelpDetailsReq request;

    public HelpDetailsRequest(HttpConfig httpConfig){
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // No service is set here, so one of the loaders has to run before sending or the body
        // keeps HelpDetailsReq's default service.
        request=new HelpDetailsReq();
        setRequest(request);
    }

    /**
     * Each loader writes only its own field, so calling one after the other leaves both fields
     * set, with the service of the last call.
     */
    public void loadNewsDetail(String id){
        request.id=id;
        request.service="smarthos.information.news.info";
    }
    public void loadNewsList(String title){
        request.newsTitle=title;
        request.service="smarthos.information.news.system.list";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HelpApi.class)
                .getHelpDetails(getHeaders(),request)
                .enqueue(new ApiCallback<MBaseResultObject<HelpDetailsRes>>(this,request,tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<HelpDetailsRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        return super.getSuccessWhat(800);
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return super.getFailureWhat(801,msg);
                    }
                });
    }
}
