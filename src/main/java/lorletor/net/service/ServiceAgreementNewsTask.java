/*
 * Loads either a hospital's contract-doctor service agreement text or the news entries titled
 * after it, using one shared ServiceReq. queryAgreement or queryNews writes the service name and
 * parameters into the request, sets one flag and clears the other. sendRequest reads the flags to
 * choose between getAgreementParam and listNews. Agreement replies succeed under code 3002 and
 * news replies under 3003.
 */
package lorletor.net.service;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.service.ServiceReq;
import lorletor.net.res.service.InformationNews;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:获取协议/新闻信息
 */
public class ServiceAgreementNewsTask extends BaseRequest {
    public ServiceAgreementNewsTask(HttpConfig http) {
        super(http);
    }

    private ServiceReq request;

    @Override
    protected void initRequest() {
        request = new ServiceReq();
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        ServiceApi api = retrofit.create(ServiceApi.class);
        // If neither query method has been called, both flags are false and no call is enqueued.
        if (fetchAgreement) {
            api.getAgreementParam(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<Object>>(this, request) {
                @Override
                public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                    return response.body().obj;
                }

                @Override
                public int getSuccessWhat(int what) {
                    // The incoming what is ignored, and the base handler always receives 3002.
                    // News replies use 3003 instead.
                    return super.getSuccessWhat(3002);
                }
            });
        } else if (fetchNews) {
            api.listNews(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<InformationNews>>(this, request) {
                @Override
                public Object parseResponse(Response<MBaseResultObject<InformationNews>> response) {
                    return response.body().obj;
                }

                @Override
                public int getSuccessWhat(int what) {
                    return super.getSuccessWhat(3003);
                }
            });
        }
    }

    /**
     * After any query call only one of the two flags is true, and the later call wins. For
     * example, calling queryAgreement and then queryNews leaves fetchNews true, so sendRequest
     * takes the news branch and reports 3003.
     */
    boolean fetchAgreement = false;
    boolean fetchNews = false;

    public void queryAgreement(String hosId) {
        request.service = "smarthos.system.param.string";
        request.key = "CONTRACT_DOC_SERVICE_AGREEMENT";
        request.hosId = hosId;
        request.defaultString = "签约医生服务协议";
        fetchAgreement = true;
        fetchNews = false;
    }

    /**
     * The key and defaultString set by an earlier queryAgreement call are not cleared and stay in
     * the body.
     */
    public void queryNews(String hosId) {
        request.service = "smarthos.information.news.system.list";
        request.newsTitle = "签约医生服务协议";
        request.hosId = hosId;
        fetchNews = true;
        fetchAgreement = false;
    }
}
