/*
 * Fetches one knowledge article by id and returns the body's single obj rather than a list. setId
 * writes into the body created in initRequest, so that must have run first. Message codes are
 * fixed: 908 on success and 909 on failure.
 */
package dranodor.net.knowledge;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.knowledge.KnowDetailsReq;
import dranodor.net.res.know.DocKnowRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 知乎详情
 */

public class KnowDetailsRequest extends BasePageRequest {

    private KnowDetailsReq request;

    public KnowDetailsRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {

        request = new KnowDetailsReq();
        setRequest(request);
    }

    /**
     * Only the id field is set here; it is sent on the next request.
     */
    public void setId(String id) {
        request.id = id;
    }

    @Override
    protected void sendRequest(final Retrofit retrofit, final String key) {
        retrofit.create(KnowledgeApi.class)
                .getKnowDetails(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<DocKnowRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocKnowRes>> response) {
                        // Reads obj, not list, and does not call setPage, so paging state is left
                        // untouched.
                        return response.body().obj;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return super.getFailureWhat(909, msg);
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Returns 908 directly without calling super.getSuccessWhat. Failures pass 909
                        // to super.getFailureWhat instead of the incoming state.
                        return 908;
                    }
                });
    }
}
