/*
 * Fetches symptom details for a main symptom within a body part through
 * GuideService.querySymptomDetails. setSymptomPart fills the SymptommapDetailsReq created in
 * initRequest, and sendRequest posts it and returns the response body's list.
 */
package mhos.net.manager.guide;

import mhos.net.req.guide.SymptommapDetailsReq;
import mhos.net.res.guide.SymptomDetailsRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ---获取症状详情--
 */
public class SymptomDetailsLoader extends BaseRequest {

    private SymptommapDetailsReq request;

    public SymptomDetailsLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new SymptommapDetailsReq();
        setRequest(request);
    }

    /**
     * @param symId  主症状id
     * @param partId 部位id
     */
    public void setSymptomPart(String symId, String partId) {
        request.symId = symId;
        request.partId = partId;
        // hosId is always reset to null here, so a hospital id set earlier on the same request
        // object cannot carry over into this query.
        request.hosId = null;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(GuideService.class)
                .querySymptomDetails(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<SymptomDetailsRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SymptomDetailsRes>> response) {
                return response.body().list;
            }


            @Override
            public int getSuccessWhat(int code) {
                // Success and failure are reported with the fixed values 900 and 901, whatever
                // code the server returned.
                return super.getSuccessWhat(900);
            }

            @Override
            public int getFailureWhat(int code, String msg) {
                return super.getFailureWhat(901, msg);
            }
        });
    }

}
