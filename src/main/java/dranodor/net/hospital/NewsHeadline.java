/*
 * Fetches headline news. initRequest prepares an MBaseReq with a fixed hosId, and
 * selectNewsHeadline puts the headline service name on it. sendRequest posts it through
 * HospitalApi.fetchNews, and the callback returns the wrapper's list, reporting 1 on success and 2
 * on failure.
 */
package dranodor.net.hospital;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.home.DocNews;

import retrofit2.Response;
import retrofit2.Retrofit;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

public class NewsHeadline extends BaseRequest {
    /**
     * Public, so callers can reach the body directly; initRequest reuses it when it is already set
     * and only overwrites hosId.
     */
    public MBaseReq request;

    public NewsHeadline(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if (request == null) {
            request = new MBaseReq();
        }

        request.hosId = "1100000001";

        setRequest(request);
    }

    public void selectNewsHeadline() {
        request.service = "smarthos.information.news.headline.list";
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HospitalApi.class)
                .fetchNews(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DocNews>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocNews>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Returns the code directly instead of passing it through
                        // super.getSuccessWhat as the other hospital requests do.
                        return 1;
                    }

                    @Override
                    public int getFailureWhat(int what, String message) {
                        return 2;
                    }
                });
    }
}
