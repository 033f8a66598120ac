/*
 * Loads help or news content through one request body whose service field picks the server action.
 * requestDetail asks for a single item by id. requestUsageTerms and requestNewsList ask for the
 * system news list filtered by title. sendRequest posts the body through HelpService and reports
 * the response's obj under success code 800.
 */
package maccount.net.help;

import maccount.net.req.help.HelpDetailsReq;
import maccount.net.res.help.HelpDetailsRes;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description：使用条款列表详情
 * <p>
 */

public class HelpDetailsRequest extends BaseRequest {
    private HelpDetailsReq request;

    public HelpDetailsRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new HelpDetailsReq();
        setRequest(request);
    }

    /**
     * Each setter writes only its own fields, so values left by an earlier call on the same
     * instance, such as newsTitle or id, stay in the body.
     */
    public void requestDetail(String id) {
        request.id = id;
        request.service = "smarthos.information.news.info";
    }
    /**
     * Same as requestNewsList, but with the fixed usage-terms title.
     */
    public void requestUsageTerms() {
        request.newsTitle = "使用条款";
        request.service = "smarthos.information.news.system.list";
    }
    public void requestNewsList(String newsTitle) {
        request.newsTitle = newsTitle;
        request.service = "smarthos.information.news.system.list";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        HelpService helpService = retrofit.create(HelpService.class);
        Call<MBaseResultObject<HelpDetailsRes>> serviceCall = helpService.getHelpDetails(getHeaders(), request);
        serviceCall.enqueue(new ApiCallback<MBaseResultObject<HelpDetailsRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HelpDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // 800 is the event code that MAccountLoginActivity handles by opening the returned
                // content in a web page.
                return super.getSuccessWhat(800);
            }
        });
    }
}
